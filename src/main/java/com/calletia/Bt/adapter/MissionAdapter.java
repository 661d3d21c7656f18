/*
 * Lists missions with a name, a detail, and a state icon and text chosen by getTask_complete. The
 * task label decides what a tap does: open the charge screen, open the QR-code screen, or share.
 * For sharing, an incomplete task shows a dialog first, while a complete one shares a web page to
 * WeChat straight away. Both sharing paths check that WeChat is available and build the same page
 * from BaseInfo and userInfo.
 */
package com.calletia.Bt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calletia.Bt.R;
import com.calletia.Bt.activity.AccountsChargeActivity;
import com.calletia.Bt.activity.MyQR_CodeActivity;
import com.calletia.Bt.base.StaticInfo;
import com.calletia.Bt.bean.BaseInfo;
import com.calletia.Bt.bean.MissionBean;
import com.calletia.Bt.bean.UserBean;
import com.calletia.Bt.utils.DialogUtils;
import com.calletia.Bt.utils.LogUtil;
import com.calletia.Bt.utils.PhoneStateUtil;
import com.calletia.Bt.utils.WechatShareManager;

import java.util.ArrayList;
import java.util.List;

public class MissionAdapter extends BaseAdapter{
    private Context context;
    private List<MissionBean> list=new ArrayList<>();
    /**
     * Static, so it is shared by all instances. getView sets it while drawing a share row, so it
     * holds the index of the last share row drawn, not the last one tapped.
     */
    public static int position;
    private WechatShareManager mShareManager;

    /**
     * Created on the first dialogshare call and reused after that.
     */
    private DialogUtils dialogUtils;
    public MissionAdapter(Activity context,List<MissionBean> list){
        this.list=list;
        this.context=context;
        // userInfo has no initializer, so it is null here and a UserBean is built from the context
        // on every construction.
        if(userInfo==null){
            userInfo=new UserBean(context);
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view!=null){
            viewHolder=(ViewHolder)view.getTag();
        }else{
            view=LayoutInflater.from(context).inflate(R.layout.item_mission,viewGroup,false);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.tv_detail.setText(list.get(position).getTask_detail());
        // getTask_complete must not be null. Values other than 0 and 1 leave the icon and state
        // text as the recycled view had them.
        if(list.get(position).getTask_complete().equals("0")){
            viewHolder.img_state.setImageResource(R.mipmap.icon_mission_no);
            viewHolder.tv_state.setText("去完成");
        }else if(list.get(position).getTask_complete().equals("1")){
            viewHolder.img_state.setImageResource(R.mipmap.icon_mission_yes);
            viewHolder.tv_state.setText("已完成");
        }

        viewHolder.tv_mission_name.setText(list.get(position).getTask_name());
        // getTask_label must not be null. Rows whose label is none of the three handled here get
        // no listener.
        view.setOnClickListener(null);
        if(list.get(position).getTask_label().equals("first_charge")){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, AccountsChargeActivity.class);
                    context.startActivity(intent);
                }
            });
        }else if(list.get(position).getTask_label().equals("invite")){
            viewHolder.tv_detail.setText(list.get(position).getTask_detail());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, MyQR_CodeActivity.class);
                    context.startActivity(intent);
                }
            });
        }else if(list.get(position).getTask_label().equals("share")){
            viewHolder.tv_detail.setText(list.get(position).getTask_detail());
            // These run when the row is drawn, before any tap, so merely drawing a share row
            // updates both statics.
            MissionAdapter.position=position;
            StaticInfo.isShear=true;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Completion is read again at tap time rather than captured when the row was
                    // bound.
                    if(list.get(position).getTask_complete().equals("0")){
                        dialogshare(list.get(position).getTask_detail());
                    }else if(list.get(position).getTask_complete().equals("1")){
                        // Without WeChat a toast is shown and nothing is shared.
                        if (!PhoneStateUtil.isWebchatAvaliable(context)) {
                            Toast.makeText(context, context.getString(R.string.no_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mShareManager = WechatShareManager.getInstance(context);
                        // The page code and title come from new BaseInfo objects, the URL comes
                        // from userInfo, and the launcher icon is passed as the image.
                        WechatShareManager.ShareContentWebpage contentWebpag = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(
                                new BaseInfo(context).getShare_wechat_code(), new BaseInfo(context).getShare_wechat_title(),
                                userInfo.getShare_wechat_url(), R.mipmap.ic_launcher);
                        mShareManager.shareByWebchat(contentWebpag, 1);
                        LogUtil.showELog("", "微信分享>>>>>>>");
                    }

                }
            });
        }
        return view;
    }
    UserBean userInfo;


    /**
     * Keeps the caller's list reference and redraws. The static position and StaticInfo.isShear
     * are then set again as share rows are drawn.
     */
    public void refresh(List<MissionBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    /**
     * Shows a one-button dialog whose message is the task detail. Only pressing that button runs
     * the WeChat share, with the same availability check and page content as a tap on a completed
     * share row.
     */
    private void dialogshare(String content){
        if (null == dialogUtils)
            dialogUtils = new DialogUtils(context);
        dialogUtils.showSingleDialog("", content,
                "分享并领取", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!PhoneStateUtil.isWebchatAvaliable(context)) {
                            Toast.makeText(context, context.getString(R.string.no_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mShareManager = WechatShareManager.getInstance(context);
                        WechatShareManager.ShareContentWebpage contentWebpag = (WechatShareManager.ShareContentWebpage) mShareManager.getShareContentWebpag(
                                new BaseInfo(context).getShare_wechat_code(), new BaseInfo(context).getShare_wechat_title(),
                                userInfo.getShare_wechat_url(), R.mipmap.ic_launcher);
                        mShareManager.shareByWebchat(contentWebpag, 1);
                        LogUtil.showELog("", "微信分享>>>>>>>");

                    }
                }, false);
    }
    /**
     * The fields are package-private so the binding class can assign and clear them.
     */
    static class ViewHolder {
        @BindView(R.id.img_state)
        ImageView img_state;
        @BindView(R.id.tv_mission_name)
        TextView tv_mission_name;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        @BindView(R.id.tv_state)
        TextView tv_state;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
