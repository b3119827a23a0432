/*
 * Shows the message thread for the current order and lets the user send text, call the other party
 * or attach a picture. Every request goes through postRequest, and every answer comes back to
 * chkResponse, where the shared field ind says whether the answer is the chat list (0) or a send
 * result (1). A successful send reloads the list. Each loaded list re-arms a local broadcast
 * receiver for "gotMsg", so an incoming message also triggers a reload, and onDestroy drops that
 * receiver.
 */
package com.norlafen.ashtar.acts.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.acts.BackAnimation;
import com.norlafen.ashtar.classes.client;
import com.norlafen.ashtar.classes.force;
import com.norlafen.ashtar.classes.temp;
import com.norlafen.ashtar.classes.trip;
import com.norlafen.ashtar.classes.user;
import com.norlafen.ashtar.lbg.chata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class chatC extends BackAnimation {
    ListView lstChat;
    List<chata> lst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        changeheader(str(R.string.msgs));

        addEvent(R.id.btnSend,R.id.btnCall,R.id.btnAttach);

        stxt(R.id.uimg2,client.pic);
        stxt(R.id.lbluname2,client.name);




        lstChat=findViewById(R.id.lstChat);
        lst=new ArrayList<chata>();

        // The first load runs before any receiver is registered; registration happens only once
        // this load's answer reaches chkResponse.
        getChat();

        final EditText txtMsg=findViewById(R.id.txtMsg);

        // send the message when Enter is pressed
        txtMsg.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so one press posts one message; returning
                // true consumes it so the field gets no line break.
                if((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    sendMsg();

                    return true;
                }
                return false;
            }
        });


    }



    /**
     * LocalBroadcastManager keeps a separate record per registration, so this is only called right
     * after remove_Recver to keep a single live registration.
     */
    void register_Recver(){
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("gotMsg"));

    }


    /**
     * Unregistering a receiver that is not registered does nothing in LocalBroadcastManager, so
     * calling this before the first registration or twice causes no error.
     */
    void remove_Recver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }




    // reloads the chat whenever a new message arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            getChat();
        }

    };




    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnSend:
                sendMsg();
                break;
            case R.id.btnCall:
                force.callnumber(client.mobile,ctx);
                break;
            case R.id.btnAttach:
                ind=1;
                temp.picid=R.id.imgupload;
                temp.method="returnOnlyForUpload";
                pickPics();
                break;
        }
    }


    /**
     * Marks the next answer as a chat list (ind 0) and asks for all messages of the current order
     * for this user.
     */
    void getChat(){
        ind=0;
        postRequest(false,"getChat","id",user.id+"","order_id", trip.order_id);
    }



    void sendMsg(){
        if(force.isEmpty(R.id.txtMsg,ctx))
            msg(str(R.string.enter_msg));
        else{
            // ind 1 routes the answer to the send-result branch of chkResponse. The message text
            // is read into the request before the field is cleared below, and the date comes from
            // force.get_current_time.
            ind=1;
            postRequest(false,"sendMsg","u_id",user.id+"","d_id",client.id,"order_id", trip.order_id,
            "msg",txt(R.id.txtMsg),"mtype","txt","stype","user","msg_date",force.get_current_time());

            stxt(R.id.txtMsg,"");
        }


    }


    @Override
    protected void chkResponse(String result) {
        if (ind==0){
            // The list is rebuilt from scratch on each load. If parsing fails partway, rows added
            // before the failure stay and are still shown; if the text is not an array at all, the
            // list stays empty and count stays 0.
            lst.clear();

            int count=0;

            try {
                JSONArray arr=new JSONArray(result);
                count=arr.length();

                for (int i=0;i<arr.length();i++){
                    JSONObject obj=arr.getJSONObject(i);


                    lst.add(new chata(obj.getInt("id"),obj.getString("msg"),
                            obj.getString("stype"),obj.getString("mtype")));
                }

            } catch (Exception e) {e.printStackTrace();}

            lstChat.setAdapter(new chata.chatb(this, R.layout.lbgchat, lst));

            // count comes from the array length, so it matches the rows the adapter got unless
            // parsing stopped early.
            force.scrollLvToBottom(lstChat,count);


            // Removing before registering keeps repeated loads (one per incoming broadcast) from
            // stacking registrations, which would make each message fire getChat several times.
            remove_Recver();
            register_Recver();

        } else if (ind==1){
            // Any answer containing the text "true" counts as sent and triggers a reload; anything
            // else shows a retry message.
            if (result.contains("true"))
                getChat();
            else
                msg("توجد مشكلة, حاول مرة اخري");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away stops broadcasts from calling getChat on a
        // destroyed screen.
        remove_Recver();
        super.onDestroy();
    }
}
