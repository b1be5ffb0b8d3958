package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.bean.LiveEvaluate;
import net.dramevel.bean.ProObject;

import unnamed.RxBus2;

public class ReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Bundle bundle = intent.getExtras();
        if (bundle.getSerializable("obj")!=null){
            ProObject o=(ProObject)bundle.getSerializable("obj");
            boolean isWechat= o.getType()==0;
            Message msg = Message.obtain();
            LiveEvaluate e=new LiveEvaluate();
            e.groupId= Long.parseLong(o.groupId);
            e.liveId= Integer.parseInt(o.liveId);
            e.productId= Long.parseLong(o.productId);
            msg.obj = e;
            if (isWechat){
                msg.what = 10040;
            }else {
                msg.what=100401;
            }
            RxBus2.getInstance().post(msg);
        }
    }
}
