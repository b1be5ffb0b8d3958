/*
 * Converts a ProObject broadcast extra into a LiveEvaluate and posts it on RxBus. It uses what
 * 10040 for type 0 and 100401 otherwise, the same codes LiveEvaluateReceiver uses for evaluation
 * payloads.
 */
package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.growingio.android.sdk.autoburry.VdsAgent;

import net.dramevel.bean.LiveEvaluate;
import net.dramevel.bean.ProObject;

import unnamed.RxBus;

public class ReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Bundle bundle = intent.getExtras();
        // Nothing is posted when there is no obj extra.
        if (bundle.getSerializable("obj")!=null){
            ProObject proObject=(ProObject)bundle.getSerializable("obj");
            boolean isWechat= proObject.getType()==0;
            Message msg = Message.obtain();
            LiveEvaluate evaluate=new LiveEvaluate();
            // The id strings are parsed to numbers. A null or non-numeric value throws
            // NumberFormatException, and no catch here handles it.
            evaluate.groupId= Long.parseLong(proObject.groupId);
            evaluate.liveId= Integer.parseInt(proObject.liveId);
            evaluate.productId= Long.parseLong(proObject.productId);
            msg.obj = evaluate;
            if (isWechat){
                msg.what = 10040;
            }else {
                msg.what=100401;
            }
            RxBus.getInstance().post(msg);
        }
    }
}
