/*
 * Maps message type keys to holder classes and builds holders for them by reflection. The base
 * constructor calls both registration methods, which fill the type-to-class map and the list of
 * types shown as a single item. Creation looks the key up and calls the class's (Context,
 * ViewGroup) constructor, falling back to a not-supported holder when anything fails.
 * kwShowSingleItem answers only from the single-item list.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantActionMenuViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantActivityViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantArticleViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantAskExpertViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantConsultantViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantCourseViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantFetalViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantFoodViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantGreetingViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantGroupViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantHotProblemViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantLeaseViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantNotSupportViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantParentChildRadioViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantProductViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantRobotDefaultViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantServiceViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantShopViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantStoreViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantTopActionMenuViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantVaccineViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWKFActionMenuViewHolder;

import java.lang.reflect.Constructor;

public class KWAIAssistantViewHolderFactory extends KWAbstractAIAssistantViewHolderFactory {

    /**
     * Each call stores into a HashMap, so registering the same key twice keeps the later class.
     * Every class here needs a public constructor taking (Context, ViewGroup), because creation
     * finds it with getConstructor, which sees only public constructors.
     */
    @Override
    protected void kwRegisterAiAssistantViewHolder() {

        kwRegisterAiAssistantViewHolder("consultant", KWAIAssistantConsultantViewHolder.class);

        //几月有营养
        kwRegisterAiAssistantViewHolder("10001", KWAIAssistantFoodViewHolder.class);

        //商品
        kwRegisterAiAssistantViewHolder("product", KWAIAssistantProductViewHolder.class);

        //问候语
        kwRegisterAiAssistantViewHolder("local_robot_greetingmsg", KWAIAssistantGreetingViewHolder.class);

        //AI助手 活动按钮
        kwRegisterAiAssistantViewHolder("local_robot_actionmenu", KWAIAssistantActionMenuViewHolder.class);

        //机器人默认处理文本消息
        kwRegisterAiAssistantViewHolder("text", KWAIAssistantRobotDefaultViewHolder.class);

        //文章类型
        kwRegisterAiAssistantViewHolder("ams", KWAIAssistantArticleViewHolder.class);

        //门店导购
        kwRegisterAiAssistantViewHolder("store", KWAIAssistantStoreViewHolder.class);

        //活动类型
        kwRegisterAiAssistantViewHolder("ias", KWAIAssistantActivityViewHolder.class);

        //优选好物
        kwRegisterAiAssistantViewHolder("shop", KWAIAssistantShopViewHolder.class);

        kwRegisterAiAssistantViewHolder("talk", KWAIAssistantGroupViewHolder.class);

        kwRegisterAiAssistantViewHolder("cls", KWAIAssistantLeaseViewHolder.class);

        kwRegisterAiAssistantViewHolder("fchild", KWAIAssistantServiceViewHolder.class);

        //亲子电台
        kwRegisterAiAssistantViewHolder("parentchild_radio", KWAIAssistantParentChildRadioViewHolder.class);

        //胎动
        kwRegisterAiAssistantViewHolder("quickening", KWAIAssistantFetalViewHolder.class);

        //专家
        kwRegisterAiAssistantViewHolder("experts", KWAIAssistantAskExpertViewHolder.class);

        //疫苗
        kwRegisterAiAssistantViewHolder("vaccine", KWAIAssistantVaccineViewHolder.class);

        //课程
        kwRegisterAiAssistantViewHolder("czj", KWAIAssistantCourseViewHolder.class);

        //top AI助手 活动按钮
        kwRegisterAiAssistantViewHolder("local_top_robot_actionmenu", KWAIAssistantTopActionMenuViewHolder.class);

        //热门问题
        kwRegisterAiAssistantViewHolder("101", KWAIAssistantHotProblemViewHolder.class);

        //售前AI助手
        kwRegisterAiAssistantViewHolder("local_kf_actionmenu", KWKFActionMenuViewHolder.class);
    }

    /**
     * Every key listed here is also registered above. A key listed only here would make
     * kwShowSingleItem return true while creation fell back to the not-supported holder.
     */
    @Override
    protected void kwRegisterShowSingleItemViewHolder() {
        mSingleItemViewHolders.add("czj");
        mSingleItemViewHolders.add("ias");
        mSingleItemViewHolders.add("shop");
        mSingleItemViewHolders.add("store");
        mSingleItemViewHolders.add("10001");
    }

    @Override
    public KWAIAssistantViewHolder kwCreateAiAssistantViewHolder(Context context, String aiType, ViewGroup parent) {
        // Stays null on any failure in the try block, and null is what selects the fallback below.
        KWAIAssistantViewHolder aiAssistantViewHolder = null;
        try {
            // An unregistered aiType makes get return null, so this line throws
            // NullPointerException. A class without the expected constructor throws
            // NoSuchMethodException. Both are caught below; for example, aiType "unknown" ends in
            // the not-supported holder.
            Constructor constructor = mAiAssistantViews.get(aiType).getConstructor(Context.class, ViewGroup.class);
            // An exception thrown inside the holder's own constructor arrives wrapped in
            // InvocationTargetException and is caught the same way.
            aiAssistantViewHolder = (KWAIAssistantViewHolder) constructor.newInstance(context, parent);
        } catch (Throwable e) {
            KWLogUtils.e("kwCreateAiAssistantView", e);
        }

        if (aiAssistantViewHolder != null) {
            return aiAssistantViewHolder;
        }
        // A new fallback holder is built on each failing call, with the same context and parent.
        return new KWAIAssistantNotSupportViewHolder(context, parent);
    }

    @Override
    public boolean kwShowSingleItem(String aiType) {
        // Uses exact string matching against the list; a null aiType gives false.
        return mSingleItemViewHolders != null && mSingleItemViewHolders.contains(aiType);
    }

}
