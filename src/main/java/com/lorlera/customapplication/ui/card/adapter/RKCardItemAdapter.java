/*
 * Turns a JSON array of task entries into template models and shows at most five of them inside
 * one card, choosing each row's layout from the card's task status and the entry's template type.
 * setData must run before rows are created, since it stores both the status that selects the
 * uncompleted, completed or expiring holder family and the task id handed to holders.
 * TemplateViewHolder is the shared base of those holders: it reads the tapped item from the view's
 * tag and acts on the main button by operation type. It can post the task operation to the server,
 * then open a link, show a dialog, or ask the ICard to refresh the card list; most taps also send
 * a click tracking event.
 */
package com.lorlera.customapplication.ui.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.card.model.CardTaskType;
import com.lorlera.customapplication.ui.card.model.RKTaskTemplateModel;
import com.lorlera.customapplication.ui.card.viewholder.ICard;
import com.lorlera.customapplication.ui.card.viewholder.completed.Template1001CompletedViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.completed.Template1002CompletedViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.expire.Template1001ExpireViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.expire.Template1002ExpireViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.uncomplete.Template1001UncompleteViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.uncomplete.Template1002UncompleteViewHolder;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.router.util.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个卡片内部RecyclerView适配器
 */
public class RKCardItemAdapter extends RecyclerView.Adapter<RKCardItemAdapter.TemplateViewHolder> {

    /**
     * Replaced only by a non-empty parse result, so an empty or failed parse leaves the rows
     * already shown.
     */
    private List<RKTaskTemplateModel.ITaskTemplate> list;
    private CardTaskType fragmentStatus;
    private String taskId;
    private ICard iCard;

    public RKCardItemAdapter(ICard iCard){
        this.iCard = iCard;
    }

    /**
     * The status and task id are stored even when the array is null, but rows change only after
     * the parse. Parsing runs on the computation scheduler; the list is swapped and redrawn on the
     * main thread.
     */
    public void setData(CardTaskType fragmentStatus, int templateId, String taskId, JsonArray jsonArray) {
        this.fragmentStatus = fragmentStatus;
        this.taskId = taskId;
        if (jsonArray == null)
            return;
        Observable.just(jsonArray)
                .map(new Function<JsonArray, List<RKTaskTemplateModel.ITaskTemplate>>() {
                    @Override
                    public List<RKTaskTemplateModel.ITaskTemplate> apply(final JsonArray jsonArray) throws Exception {
                        List<RKTaskTemplateModel.ITaskTemplate> list = new ArrayList<>();
                        for (JsonElement element : jsonArray) {
                            if (element == null) {
                                continue;
                            }
                            // getAsJsonObject throws for an element that is not an object. That
                            // ends the stream in the empty error consumer, so the whole update is
                            // dropped, not just that element.
                            JsonObject object = element.getAsJsonObject();
                            if (object == null) {
                                continue;
                            }
                            // The card's templateId decides the model class for every element; an
                            // id other than 1001 or 1002 gives null each time, an empty list, and
                            // no update.
                            RKTaskTemplateModel.ITaskTemplate template = jsonTransformModel(templateId, object.toString());
                            if (template != null)
                                list.add(template);
                        }
                        return list;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RKTaskTemplateModel.ITaskTemplate>>() {
                    @Override
                    public void accept(List<RKTaskTemplateModel.ITaskTemplate> itaskTemplates) throws Exception {
                        // An empty result returns here, keeping the previous list and sending no
                        // notification.
                        if (itaskTemplates.isEmpty())
                            return;
                        list = itaskTemplates;
                        notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private RKTaskTemplateModel.ITaskTemplate jsonTransformModel(int templateId, String json) {
        // A new Gson is built for every parsed element.
        Gson gson = new Gson();
        RKTaskTemplateModel.ITaskTemplate template = null;
        switch (templateId) {
            case 1001:
                template = gson.fromJson(json, RKTaskTemplateModel.TaskTemplate1001.class);
                break;
            case 1002:
                template = gson.fromJson(json, RKTaskTemplateModel.TaskTemplate1002.class);
                break;
        }
        return template;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the parsed model's own getType(), not the templateId used for parsing;
        // the holder factories below only recognise 1001 and 1002.
        return list.get(position).getType();
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A status other than these three, including null, falls through to a holder on an empty
        // View whose setData binds nothing.
        if (fragmentStatus == CardTaskType.UNCOMPLETED) {
            //未完成的任务
            return uncompleteTask(parent, viewType);
        } else if (fragmentStatus == CardTaskType.COMPLETED) {
            return completedTask(parent, viewType);
        } else if (fragmentStatus == CardTaskType.EXPIRE) {
            //即将过期的任务
            return expireTask(parent, viewType);
        }

        return new TemplateViewHolder(new View(parent.getContext()),taskId, iCard);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        // Holders keep the task id given at creation; rewriting it on each bind stops a recycled
        // holder from acting on the id of an earlier setData call.
        holder.taskId = taskId;
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the card at five rows: with eight parsed entries only the first five are created
        // and bound.
        return list == null ? 0 : Math.min(list.size(), 5);
    }

    /**
     * Base holder for the template rows; used as-is it is the empty placeholder row, since its
     * setData binds nothing.
     */
    public static class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String taskId;
        private ICard iCard;

        public TemplateViewHolder(View itemView, String taskId, ICard iCard) {
            super(itemView);
            this.taskId = taskId;
            this.iCard = iCard;
        }

        public void setData(RKTaskTemplateModel.ITaskTemplate iTaskTemplate) {

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The clicked view must carry the row's BaseTemplate as its tag; without one the tap
            // is ignored. Only the tv_button id is handled below.
            RKTaskTemplateModel.BaseTemplate taskTemplate = (RKTaskTemplateModel.BaseTemplate) v.getTag();
            if(taskTemplate == null){
                return;
            }
            if (id == R.id.tv_button) {
                // Operation type 1 opens the main button link at once, with no server call and no
                // tracking event.
                if ((taskTemplate.getTaskMainBtnOpType() == 1)) {
                    RkhyIntercepterHelper.interrupt(v.getContext(), taskTemplate.getMainBtnUrl());
                } else if (taskTemplate.getTaskMainBtnOpType() == 2) {
                    // The dialog needs a support FragmentManager, so it is shown only from a
                    // FragmentActivity context; the tracking event below is sent either way.
                    if( v.getContext() instanceof FragmentActivity){
                        ConfirmDialog.getInstance(v.getContext().getString(R.string.task_guide), taskTemplate.getAlertContentText(), v.getContext().getString(R.string.I_know), null)
                                .show(((FragmentActivity) (v.getContext())).getSupportFragmentManager(), null);
                    }
                    clickEvent("查看指引");
                } else if (taskTemplate.getTaskMainBtnOpType() == 3) {
                    // Types 3 and 4 both send operation "5"; 3 passes only the link, so success
                    // opens it, and 4 passes only the alert text, so success shows it in a dialog.
                    operateTaskCard(v.getContext(), taskId, taskTemplate.getBusinessId(),"5",taskTemplate.getMainBtnUrl(),null);
                    clickEvent("立即完成");
                } else if (taskTemplate.getTaskMainBtnOpType() == 4) {
                    operateTaskCard(v.getContext(),taskId,taskTemplate.getBusinessId(),"5", null,taskTemplate.getAlertContentText());
                    clickEvent("立即完成");
                } else if (taskTemplate.getTaskMainBtnOpType() == 5) {
                    //领取任务
                    if( v.getContext() instanceof FragmentActivity){
                        // Type 5 asks for confirmation first and sends operation "6" only when the
                        // positive button is pressed, with neither link nor text, so success ends
                        // in a toast and a list refresh. Its texts come from the application
                        // context. Outside a FragmentActivity nothing happens and no event is
                        // sent, and types outside 1 to 5 do nothing at all.
                        ConfirmDialog.getInstance(AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.get_task_title), AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.do_you_wanner_get_task), AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.get_task), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                operateTaskCard(v.getContext(),taskId,taskTemplate.getBusinessId(),"6", null,null);
                            }
                        }, AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.cancel),null)
                                .show(((FragmentActivity) (v.getContext())).getSupportFragmentManager(), null);
                        clickEvent("领取任务");
                    }
                }

            }
        }

        /**
         * 提交任务操作，成功后跳转链接、显示提示内容或刷新卡片列表
         */
        @SuppressLint("CheckResult")
        public void operateTaskCard(Context context, String taskId, String businessId, String opType, String url, String alterContent){
            // The request carries the task id, the item's business id and the operation code.
            Map<String,String> map = new HashMap<>();
            map.put("taskId", taskId);
            map.put("businessId", businessId);
            map.put("opType", opType);
            KWServiceGenerator.createService(KwRkService.class).operateTaskCard(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>(){

                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            // Only code 10000 counts as success; any other code shows the server's
                            // message. On success the link wins over the alert text, so a call
                            // given both only opens the link. The alert dialog, and the refresh
                            // behind it, appear only for a FragmentActivity context.
                            if(baseResponse.getCode() == 10000){
                                //请求成功
                                if(!TextUtils.isEmpty(url)){
                                    //完成后带跳转链接
                                    RkhyIntercepterHelper.interrupt(context, url);

                                }else if(!TextUtils.isEmpty(alterContent)){
                                    //完成后显示的提示内容
                                    if( context instanceof FragmentActivity){
                                        ConfirmDialog.getInstance(context.getString(R.string.task_guide),alterContent,context.getString(R.string.I_know),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //刷新卡片列表
                                                        if(iCard != null){
                                                            // The list refreshes only once the dialog button is
                                                            // pressed, not when the request returns.
                                                            iCard.refreshCardList();
                                                        }
                                                    }
                                                })
                                                .show(((FragmentActivity) (context)).getSupportFragmentManager(), null);
                                    }
                                }else{
                                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                                    //刷新卡片列表
                                    if(iCard != null){
                                        iCard.refreshCardList();
                                    }
                                }
                            }else{
                                Toast.makeText(context, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error from the request stream only shows a toast; the card is
                            // not refreshed.
                            Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Posts a click tracking event with fixed business, page and block codes and the given
         * label under "infotitle".
         */
        private void clickEvent(String infoTitle){
            Map<String, String> param = new HashMap<>(1);
            param.put("infotitle", infoTitle);
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("006")
                    .setPageId("030101")
                    .setBlockId("20001")
                    .setPositionParam(param)
                    .postClickEvent();
        }
    }

    /**
     * 未完成的任务
     */
    private TemplateViewHolder uncompleteTask(ViewGroup parent, int viewType) {
        // Matches the row's view type, taken from the model's getType(); any other value gets the
        // empty placeholder holder.
        if (viewType == 1001) {
            return new Template1001UncompleteViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1001_uncomplete, parent, false), taskId, iCard);
        } else if (viewType == 1002) {
            return new Template1002UncompleteViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1002_uncomplete, parent, false), taskId, iCard);
        }
        return new TemplateViewHolder(new View(parent.getContext()), taskId, iCard);
    }


    /**
     * 已完成的任务
     */
    private TemplateViewHolder completedTask(ViewGroup parent, int viewType) {
        // Same type mapping as for uncompleted tasks, using the completed layouts.
        if (viewType == 1001) {
            return new Template1001CompletedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1001_completed, parent, false), taskId, iCard);
        } else if (viewType == 1002) {
            return new Template1002CompletedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1002_completed, parent, false), taskId, iCard);
        }
        return new TemplateViewHolder(new View(parent.getContext()), taskId, iCard);
    }


    /**
     * 即将过期的任务
     */
    private TemplateViewHolder expireTask(ViewGroup parent, int viewType) {
        // Same type mapping again, using the expiring-task layouts.
        if (viewType == 1001) {
            return new Template1001ExpireViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1001_expire, parent, false), taskId, iCard);
        } else if (viewType == 1002) {
            return new Template1002ExpireViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_template_1002_expire, parent, false), taskId, iCard);
        }
        return new TemplateViewHolder(new View(parent.getContext()), taskId, iCard);
    }

}
