/*
 * Builds the scene-type filter used to load chat sessions. kwGetChatSessionScenceTypes picks a
 * comma-joined list of scene codes for an entry mode. kwLoaderScenceObj splits that list into a
 * selection string with one "sceneType = ?" placeholder per code, plus the matching argument
 * array, and returns both in a KWLoaderScenceObj.
 */
package com.quarinex.kidim.base.bridge.plugin;

import android.text.TextUtils;

public class KWIMPluginCons {

    public static boolean KW_GROUP_CHAT_ENABLE=false;

    private static String SPLIT_TAG = ",";

    public static String kwGetChatSessionTalkType(){
        // Always yields "10,11,00"; the codes are joined with SPLIT_TAG so they can be split back
        // the same way.
        return "10"+SPLIT_TAG+"11"+SPLIT_TAG+"00";
    }

    /**
     * Worked results: 0, or any value other than 1, 2 and 3, gives "10,11,12,16,15,24,28,30,18"; 1
     * drops the trailing 18; 3 drops both the leading 10 and the trailing 18; 2 gives only "18".
     */
    public static String kwGetChatSessionScenceTypes(int chatMainEnter) {
        StringBuffer stringBuffer = new StringBuffer();
        if (chatMainEnter != 2) {
            if(stringBuffer.length()>0){
                stringBuffer.append(SPLIT_TAG);
            }
            if(chatMainEnter!=3){
               stringBuffer.append("10");
               stringBuffer.append(SPLIT_TAG);
            }
            stringBuffer.append("11");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("12");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("16");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("15");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("24");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("28");
            stringBuffer.append(SPLIT_TAG);
            stringBuffer.append("30");
        }
        if(chatMainEnter!=1&&chatMainEnter!=3){
            // The separator is needed only when the first block already wrote codes, so mode 2
            // yields "18" with no leading comma.
            if(stringBuffer.length()>0){
                stringBuffer.append(SPLIT_TAG);
            }
            stringBuffer.append("18");
        }
        return stringBuffer.toString();
    }

    public static KWLoaderScenceObj kwLoaderScenceObj(){
        // The no-argument form uses entry mode 0, which gives the widest list.
        return kwLoaderScenceObj(0);
    }

    public static KWLoaderScenceObj kwLoaderScenceObj(int chatMainEnter){
        KWLoaderScenceObj kwLoaderScenceObj=new KWLoaderScenceObj();

        String scenceTypes=KWIMPluginCons.kwGetChatSessionScenceTypes(chatMainEnter);
        String[] scenceArgs=null;
        if(!TextUtils.isEmpty(scenceTypes)){
            // String.split takes a regex, but a plain comma has no special meaning there, so each
            // code becomes one element.
            scenceArgs=scenceTypes.split(KWIMPluginCons.SPLIT_TAG);
        }

        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("(");
        boolean sceneNotEmpty=scenceArgs!=null&&scenceArgs.length>0;
        if(scenceArgs!=null){
            // One placeholder is written per argument so the two counts match; for "18" alone the
            // selection is "(sceneType = ? )" with args {"18"}.
            for(int i=0;i<scenceArgs.length;i++){
                if(i>0){
                    stringBuffer.append(" or ");
                }
                stringBuffer.append("sceneType");
                stringBuffer.append(" = ? ");
            }
        }
        stringBuffer.append(")");
        if(sceneNotEmpty){
            kwLoaderScenceObj.setSelection(stringBuffer.toString());
            kwLoaderScenceObj.setSelectionArgs(scenceArgs);
        }else{
            // The fallback selection matches every row and passes no arguments.
            kwLoaderScenceObj.setSelection(" (1=1) ");
            kwLoaderScenceObj.setSelectionArgs(null);
        }
        return kwLoaderScenceObj;
    }

    public static class KWLoaderScenceObj{
        private String selection;
        private String[] selectionArgs;

        public String getSelection() {
            return selection;
        }

        public void setSelection(String selection) {
            this.selection = selection;
        }

        public String[] getSelectionArgs() {
            return selectionArgs;
        }

        public void setSelectionArgs(String[] selectionArgs) {
            this.selectionArgs = selectionArgs;
        }
    }

}
