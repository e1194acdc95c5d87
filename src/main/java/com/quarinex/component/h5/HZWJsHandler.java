/*
 * Turns a JSON message from a web page into a reflective method call, and also supplies the stock
 * set of methods such messages can reach. handleJs parses the message into JsModel and drops it
 * unless JsModel.valid passes. It then copies typed parameters into a Bundle and maps each code in
 * methodArgsTypes to a parameter class and value. The target is either the calling object itself
 * ("self") or a fresh instance of a named class implementing IJsMethod. The method is searched
 * from that class upward and called only if public. The IJsMethod methods here check their inputs
 * and then forward to KWInternal's router, interceptor or track client, to CalendarUtils, or to
 * the page when it is a KidH5Fragment.
 */
package com.quarinex.component.h5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.component.remindmsg.local.LocalCalendarResponse;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.CalendarUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HZWJsHandler implements IJsMethod, IProguardKeeper {

    /**
     * One-letter type codes are shared by parameter entries (parmClass) and argument lists
     * (methodArgsTypes). s, i, f and d name values; t is the calling object, b the built Bundle
     * and c the Context.
     */
    private static final String TYPE_S = "s";
    private static final String TYPE_I = "i";
    private static final String TYPE_F = "f";
    private static final String TYPE_D = "d";
    private static final String TYPE_T = "t";
    private static final String TYPE_B = "b";
    private static final String TYPE_C = "c";
    /**
     * A targetClass of this value dispatches on the calling object instead of creating a new
     * instance.
     */
    private static final String TARGET_CLASS_SELF = "self";

    /**
     * Maps each type code to the class used for the exact-signature method lookup, and also serves
     * as the set of codes both valid() methods accept. 't' maps to Object, so a method taking the
     * page must declare an Object parameter.
     */
    private static Map<String, Class<?>> paramTypes = new HashMap<>();

    static {
        paramTypes.put(TYPE_S, String.class);
        paramTypes.put(TYPE_I, Integer.class);
        paramTypes.put(TYPE_F, Float.class);
        paramTypes.put(TYPE_D, Double.class);
        paramTypes.put(TYPE_T, Object.class);
        paramTypes.put(TYPE_B, Bundle.class);
        paramTypes.put(TYPE_C, Context.class);
    }

    /**
     * Returns at once when context is null or data is empty. o is the object that sent the message
     * and must be non-null when targetClass is self. Exceptions in the catch list below are
     * dropped, so a bad message has no effect.
     */
    public static void handleJs(Object o, Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JsModel model = JSON.parseObject(data, JsModel.class);
            // Rejects a missing targetClass or methodName, unknown type codes and malformed
            // parameter entries before any reflection happens.
            if (!model.valid()) {
                return;
            }
            Bundle bundle = new Bundle();
            String targetClass = model.getTargetClass();
            String methodName = model.getMethodName();
            List<JsMethodParam> list = model.getParm();
            if (list != null && !list.isEmpty()) {
                // Each entry becomes one Bundle extra of its declared type; for example
                // {parmClass: i, parmKey: count, parmValue: 3} gives putInt(count, 3). Entries
                // coded t, b or c pass validation but add nothing, and a later entry with the same
                // key replaces an earlier one.
                for (JsMethodParam p : list) {
                    String parmClass = p.getParmClass();
                    if (TYPE_S.equals(parmClass)) {
                        bundle.putString(p.getParmKey(), p.getParmValue());
                    } else if (TYPE_I.equals(parmClass)) {
                        bundle.putInt(p.getParmKey(), Integer.parseInt(p.getParmValue()));
                    } else if (TYPE_F.equals(parmClass)) {
                        bundle.putFloat(p.getParmKey(), Float.parseFloat(p.getParmValue()));
                    } else if (TYPE_D.equals(parmClass)) {
                        bundle.putDouble(p.getParmKey(), Double.parseDouble(p.getParmValue()));
                    }
                }
            }
            // For example, "c,b" gives methodTypes [Context, Bundle] and methodArgs [context,
            // bundle], which means a lookup of methodName(Context, Bundle). An empty string gives
            // a no-argument lookup.
            String[] argsTypes = model.getMethodArgsTypesAsArray();

            int size = argsTypes.length;
            Object[] methodArgs = new Object[size];
            Class<?>[] methodTypes = new Class<?>[size];
            for (int i = 0; i < size; i++) {
                String argType = argsTypes[i];
                methodTypes[i] = paramTypes.get(argType);
                // Only t, c and b put a value in their slot; any other code still sets the
                // declared class but leaves null as the argument.
                if (TYPE_T.equals(argType)) {
                    methodArgs[i] = o;
                } else if (TYPE_C.equals(argType)) {
                    methodArgs[i] = context;
                } else if (TYPE_B.equals(argType)) {
                    methodArgs[i] = bundle;
                }
            }
            final boolean self = TARGET_CLASS_SELF.equals(targetClass);
            // Loading with initialize set to false runs no static initializers here. The IJsMethod
            // check below runs before any instance is made, so only classes implementing IJsMethod
            // get constructed.
            Class<?> clazz = self ? o.getClass() : Class.forName(targetClass, false, HZWJsHandler.class.getClassLoader());
            if (!self && !IJsMethod.class.isAssignableFrom(clazz)) {
                return;
            }
            // A named class needs a no-argument constructor; if it has none,
            // getDeclaredConstructor throws NoSuchMethodException, which is dropped below.
            Object object = self ? o : clazz.getDeclaredConstructor().newInstance();
            // the method may be declared in a parent of the page's class
            Method method = null;
            // Each pass asks one class for its own methods only. When the topmost class also lacks
            // the method, the NoSuchMethodException is rethrown and dispatch ends quietly in the
            // catch below.
            for (Class<?> c = clazz; method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(methodName, methodTypes);
                } catch (NoSuchMethodException e) {
                    if (c.getSuperclass() == null) {
                        throw e;
                    }
                }
            }
            // getDeclaredMethod also finds private and protected methods, so this check restricts
            // calls to public ones.
            if (!Modifier.isPublic(method.getModifiers())) {
                return;
            }
            // Exceptions thrown inside the invoked method arrive wrapped in
            // InvocationTargetException and are dropped like the others.
            method.invoke(object, methodArgs);
        } catch (JSONException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (ClassNotFoundException e) {
        }
    }

    private HZWJsHandler() {

    }

    /**
     * Reads the command from key_router_cmd and hands it, with the whole bundle, to KWInternal's
     * router. Nothing happens when the command is empty or no router is set.
     */
    @Override
    public void openRouter(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        String cmd = bundle.getString("key_router_cmd");
        if (!TextUtils.isEmpty(cmd) && KWInternal.getInstance() != null && KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(context, cmd, bundle);
        }
    }

    /**
     * Runs only for pages that can supply a Context. The link from key_router_link goes to
     * KWInternal's interceptor with a null history and, as the last argument, an interceptor of
     * its own.
     */
    @Override
    public void openInterrupter(Object o, Bundle bundle) {
        if (!(o instanceof IUrlInterceptor.IContextProvider)) {
            return;
        }
        String link = bundle.getString("key_router_link");
        if (!TextUtils.isEmpty(link) && KWInternal.getInstance() != null && KWInternal.getInstance().getInterceptor() != null) {
            KWInternal.getInstance().getInterceptor().intercept((IUrlInterceptor.IContextProvider) o, link, null, new IUrlInterceptor() {
                // When called, opens the link as a kwh5 route built from an EnterH5Model using the
                // provider's Context and returns true. It returns false if no router is available.
                @Override
                public boolean intercept(IUrlInterceptor.IContextProvider provider, String link, String history, IUrlInterceptor interceptor) {
                    if (KWInternal.getInstance() == null || KWInternal.getInstance().getRouter() == null) {
                        return false;
                    }
                    EnterH5Model model = new EnterH5Model();
                    model.setUrl(link);
                    KWInternal.getInstance().getRouter().kwOpenRouter(provider.provideContext(), "kwh5", model.toBundle());
                    return true;
                }
            });
        }
    }

    /**
     * Ignored unless the page is a KidH5Fragment, in which case the same call is forwarded to it.
     * The other page-only actions below follow this pattern.
     */
    @Override
    public void controlFunction(Object o, Bundle bundle) {
        if (o != null && bundle != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).controlFunction(o, bundle);
        }
    }

    @Override
    public void controlCopyText(Object o, Bundle bundle) {
        if (o != null && bundle != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).controlCopyText(o, bundle);
        }
    }

    @Override
    public void controlRightAction(Object o, Bundle bundle) {
        if (o != null && bundle != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).controlRightAction(o, bundle);
        }
    }

    @Override
    public void invokeAppShare(Object o) {
        if (o != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).invokeAppShare(o);
        }
    }

    /**
     * The bundle's data string is parsed as a LocalCalendarResponse, which goes to CalendarUtils
     * only when it carries data.
     */
    @Override
    public void controlCalendar(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        LocalCalendarResponse response = JSON.parseObject(bundle.getString("data"), LocalCalendarResponse.class);
        if (response != null && response.getData() != null) {
            CalendarUtils.jsAddCalendar(context, response);
        }
    }

    @Override
    public void closeSelf(Object o) {
        if (o != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).closeSelf(o);
        }
    }

    /**
     * Passes the raw data string to KWInternal's track client without using context. Empty data or
     * a missing client is ignored.
     */
    @Override
    public void kwInsertTrackRecord(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String data = bundle.getString("data");
        if (!TextUtils.isEmpty(data) && KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
            KWInternal.getInstance().getTrackClient().kwInsertTrackRecord(data);
        }
    }

    @Override
    public void kwLocalNotification(Object o, Bundle bundle) {
        if (o == null || bundle == null) {
            return;
        }
        if (o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).kwLocalNotification(o, bundle);
        }
    }

    /**
     * Unlike the other forwarders, also requires a non-empty phone extra before handing the bundle
     * to the page.
     */
    @Override
    public void kwCallPhone(Object o, Bundle bundle) {
        if (o == null || bundle == null) {
            return;
        }
        String phone = bundle.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).kwCallPhone(o, bundle);
        }
    }

    @Override
    public void kwSaveImageWithBase64(Object o, Bundle bundle) {
        if (o == null || bundle == null) {
            return;
        }
        if (o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).kwSaveImageWithBase64(o, bundle);
        }
    }

    /**
     * This and kwRefreshStoreCookie forward even when the bundle is null.
     */
    @Override
    public void kwControlLeftButton(Object o, Bundle bundle) {
        if (o != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).kwControlLeftButton(o, bundle);
        }
    }

    @Override
    public void kwRefreshStoreCookie(Object o, Bundle bundle) {
        if (o != null && o instanceof KidH5Fragment) {
            ((KidH5Fragment) o).kwRefreshStoreCookie(o, bundle);
        }
    }

    /**
     * JavaBean form of the message that fastjson fills by property name; handleJs reads
     * targetClass, methodName, the argument codes and the parameter list.
     */
    public static class JsModel {

        /**
         * Codes are split on bare commas with no trimming, so "c, b" yields the code " b", which
         * valid() rejects.
         */
        private static final String METHOD_ARGS_REGEX = ",";

        private String targetClass;
        private String methodType;
        private String methodName;
        private String methodArgsTypes;
        private List<JsMethodParam> parm;

        public String getTargetClass() {
            return targetClass;
        }

        public void setTargetClass(String targetClass) {
            this.targetClass = targetClass;
        }

        public String getMethodType() {
            return methodType;
        }

        public void setMethodType(String methodType) {
            this.methodType = methodType;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        /**
         * Returns an empty array for a null or empty string, so handleJs can size its arrays
         * directly.
         */
        public String[] getMethodArgsTypesAsArray() {
            return TextUtils.isEmpty(methodArgsTypes) ? new String[0] : methodArgsTypes.split(METHOD_ARGS_REGEX);
        }

        public void setMethodArgsTypes(String methodArgsTypes) {
            this.methodArgsTypes = methodArgsTypes;
        }

        /**
         * An absent list reads as an empty one, so callers never see null.
         */
        public List<JsMethodParam> getParm() {
            return parm == null ? new ArrayList<JsMethodParam>() : parm;
        }

        public void setParm(List<JsMethodParam> parm) {
            this.parm = parm;
        }

        /**
         * Requires non-empty targetClass and methodName, every argument code to be a key of
         * paramTypes, and every parameter entry to pass its own valid(). An empty or absent list
         * of either kind passes.
         */
        public boolean valid() {
            if (TextUtils.isEmpty(targetClass) || TextUtils.isEmpty(methodName)) {
                return false;
            }
            if (!TextUtils.isEmpty(methodArgsTypes)) {
                String[] methodArgsTypes = this.methodArgsTypes.split(METHOD_ARGS_REGEX);
                for (String type : methodArgsTypes) {
                    if (paramTypes != null && !paramTypes.containsKey(type)) {
                        return false;
                    }
                }
            }
            if (parm != null && !parm.isEmpty()) {
                for (JsMethodParam p : parm) {
                    if (!p.valid()) {
                        return false;
                    }
                }
            }
            return true;
        }

    }

    /**
     * One typed value for the Bundle built by handleJs: parmClass is a type code, parmKey the
     * extra's key and parmValue its text.
     */
    public static class JsMethodParam {

        private String parmClass;
        private String parmKey;
        private String parmValue;

        public String getParmClass() {
            return parmClass;
        }

        public void setParmClass(String parmClass) {
            this.parmClass = parmClass;
        }

        public String getParmKey() {
            return parmKey;
        }

        public void setParmKey(String parmKey) {
            this.parmKey = parmKey;
        }

        public String getParmValue() {
            return parmValue;
        }

        public void setParmValue(String parmValue) {
            this.parmValue = parmValue;
        }

        /**
         * All three fields must be non-empty and the code known. For i, f and d the value must be
         * digits only, so "42" passes and "-42" is rejected before any parsing.
         */
        public boolean valid() {
            if (TextUtils.isEmpty(parmClass) || TextUtils.isEmpty(parmKey) || TextUtils.isEmpty(parmValue)) {
                return false;
            }
            if (paramTypes != null && !paramTypes.containsKey(parmClass)) {
                return false;
            }
            if ((TYPE_I.equals(parmClass) || TYPE_F.equals(parmClass) || TYPE_D.equals(parmClass)) && !TextUtils.isDigitsOnly(parmValue)) {
                return false;
            }
            return true;
        }

    }

}
