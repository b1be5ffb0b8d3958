/*
 * Turns live-class broadcasts into android.os.Message objects posted on the RxBus singleton, where
 * the what field tells subscribers which payload type obj holds. register subscribes this receiver
 * with a priority for the livereport action through InternalReceivers, and unregister removes it
 * from the given Context. onReceive dispatches on the action string. An evaluation object is
 * posted as what 10040 or 100401, and a progress report as what 10039 for live or 10038 for video.
 * Exceptions inside either branch are caught and only logged.
 */
package net.dramevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.dramevel.koo_main.report.ReportConfig;
import com.ixleria.klivedownloadlib.ProgressUpadtaDaoHelper;

import net.dramevel.KooApplication;
import net.dramevel.bean.LiveEvaluate;
import net.dramevel.bean.LiveUpdataProgress;
import net.dramevel.bean.ProObject;
import net.dramevel.bean.VedioUpdataProgress;

import unnamed.AppPreferences;
import unnamed.RxBus;

public class LiveEvaluateReceiver extends BroadcastReceiver {
    /**
     * Kept from register so it can be logged with each received action.
     */
    int priority;

    /**
     * Higher priority values receive ordered broadcasts earlier.
     */
    public void register(Context context,int priority){
        IntentFilter filter = new IntentFilter( );
        filter.addAction("com.ixleria.android.receiver.livereport");
        filter.setPriority(priority);
        this.priority=priority;
        InternalReceivers.register(context, this, filter);
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent ) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        String action= intent.getAction();
        Log.i("Live-action:", action+priority);
        if (action.equals("com.ixleria.android.receiver.livevaluate")){
            try {
                    Bundle bundle = intent.getExtras();
                    Log.i("Live-action:", bundle.toString() );
                    // Nothing is posted when the obj extra is missing. A payload of another class
                    // throws ClassCastException, which the catch below logs.
                    if (bundle.getSerializable("obj")!=null){
                        LiveEvaluate liveVideoObject = (LiveEvaluate) bundle.getSerializable("obj");
                        Log.i("Live-action:", liveVideoObject.toString() );
                        // A type extra of 0 selects what 10040, and that is also the default when
                        // the extra is absent. Any other value selects 100401.
                        boolean isWechat=intent.getExtras().getInt("type",0)==0;
                        // Message.obtain reuses a pooled instance, and only what and obj are
                        // filled in.
                        Message msg = Message.obtain();
                        msg.obj = liveVideoObject;
                        if (isWechat){
                            msg.what = 10040;
                        }else {
                            msg.what=100401;
                        }
                        RxBus.getInstance().post(msg);
                        Log.i("Live-action:", msg.toString() );
                    }
            }catch (Exception e){
                 Log.i("live--",e.toString());
            }


        }else if (action.equals("com.ixleria.android.receiver.livereport")){
            try{
              Bundle bundle =intent.getExtras();
              ProObject proObject= (ProObject) bundle.getSerializable("proObj");
              // The proObj type chooses the report shape: 1 builds a LiveUpdataProgress and 2 a
              // VedioUpdataProgress. Any other type posts nothing, and a missing proObj throws
              // into the catch.
              if (proObject.getType()==1){
                  // Missing long or int extras read as 0, so an absent endts is sent as "0".
                  long beginTs=bundle.getLong("begints");
                  long endTs=bundle.getLong("endts");
                  int ts=bundle.getInt("ts");
                  String liveId=bundle.getString("liveid");
                  // knowledgeId comes from the ProObject's liveId, while liveId here is the
                  // separate liveid extra.
                  String knowledgeId=proObject.getLiveId();
                  String userId=bundle.getString("userid");
                  String  sep=bundle.getString("sep");
                  // Posting is skipped when AppPreferences holds no user id. The userId that is
                  // sent, however, comes from the broadcast's userid extra.
                  if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
                      LiveUpdataProgress lup = new LiveUpdataProgress();
                      lup.setBegints(beginTs + "");
                      lup.setEndts(endTs + "");
                      lup.setTs(ts + "");
                      lup.setKnowledgeId(knowledgeId);
                      lup.setLiveId(liveId + "");
                      lup.setSep(sep);
                      lup.setUserId(userId);
                      Message msg = Message.obtain();
                      msg.obj = lup;
                      msg.what = 10039;
                      RxBus.getInstance().post(msg);
                  }
              }else if(proObject.getType()==2){
                   long markTime=intent.getLongExtra("time",0);
                   // percent is sent as a string, so 75 becomes "75".
                   int percent=intent.getExtras().getInt("percent");
                   String liveId=bundle.getString("liveid");
                   String knowledgeId=proObject.getLiveId();
                   boolean justPlay=proObject.isJustPlay();
                   String userId=bundle.getString("userid");
                   String sep=bundle.getString("sep");
                   if (!TextUtils.isEmpty(AppPreferences.getUserId())){
                          VedioUpdataProgress vedioUpdataProgress=new VedioUpdataProgress();
                          // Unlike the type 1 branch, the user id comes from AppPreferences rather
                          // than the userid extra, and the platform is fixed at 3.
                          vedioUpdataProgress.setUserId(AppPreferences.getUserId());
                          vedioUpdataProgress.setAppPlatform(3);
                          // When justPlay is false, sep is taken from the stored download entity
                          // that matches knowledgeId and the current user. Otherwise the sep extra
                          // from the broadcast is used. If the lookup throws, the catch below logs
                          // it and nothing is posted.
                          if (!justPlay) {
                            vedioUpdataProgress.setTable_id(knowledgeId);
                            vedioUpdataProgress.setSep(ProgressUpadtaDaoHelper.getInstance(KooApplication.getInstance()).getDownEntityByDownId(knowledgeId,AppPreferences.getUserId()).getSep());
                          } else {
                            vedioUpdataProgress.setTable_id(knowledgeId);
                            vedioUpdataProgress.setSep(sep);
                          }
                       vedioUpdataProgress.setLiveId(liveId + "");
                       vedioUpdataProgress.setPercent(percent+"");
                       Message msg=Message.obtain();
                       msg.obj=vedioUpdataProgress;
                       msg.what=10038;
                       RxBus.getInstance().post(msg);
                   }

              }

            }catch (Exception e){
                // Also logs the proObj extra to show which payload failed.
                Log.i("live--",e.toString());
                Log.i("live",   String.valueOf(intent.getExtras().getSerializable("proObj")));
            }

        }
        else  if (action.equals(ReportConfig.liveQuiteClassRoomReceiver)){
        }
    }
}
