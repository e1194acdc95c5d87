/*
 * Test screen for joining a group chat room as a given user, with buttons to enter, leave and send
 * a test message; incoming messages are appended to a text view. The KidGroup is created on the
 * first enter tap and reused afterwards. Leave and test taps do nothing until it exists.
 */
package com.quarinex.kidgroupchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinex.KidGroup;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;
import com.quarinex.kidgroupchat.log.KidSocketLogWithGroup;

import java.util.HashMap;
import java.util.Map;

public class SimulatorGroupActivity extends Activity {

    private TextView enterRoomTv;
    private TextView leaveRoomTv;
    private TextView contentTv;
    private TextView testGroupTv;

    private String uid;

    private KidGroup kidGroup;


    /**
     * Passes the uid as the "uid" extra, which initData reads back; it must hold a decimal long or
     * the first enter tap fails in Long.parseLong.
     */
    public static void startActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, com.quarinex.kidgroupchat.SimulatorGroupActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById would otherwise return null
        // for the buttons.
        setContentView(R.layout.activity_simulator_group);
        initData();
        initView();
    }


    private void initData() {
        uid = getIntent().getStringExtra("uid");
    }


    private void initView() {

        enterRoomTv = findViewById(R.id.enterRoomTv);
        leaveRoomTv = findViewById(R.id.leaveRoomTv);
        testGroupTv = findViewById(R.id.testGroupTv);
        contentTv = findViewById(R.id.contentTv);

        enterRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-entering with an existing group leaves the room first, so the enterRoom call
                // below follows either a leave or a fresh creation.
                if (kidGroup != null) {
                    kidGroup.leaveRoom();
                } else {
                    Map<String, Object> paramMap = new HashMap<>();
                    // Long.parseLong throws NumberFormatException if the uid extra is missing or
                    // not numeric. The handler appends each message as the tag, type, " CC:" and
                    // data on its own line.
                    kidGroup = KidGroup.createNewKidGroup(false, getApplicationContext(), Long.parseLong(uid), "YOUR_GROUP_KEY", "123456", paramMap, new KidGroupMessageHandler() {
                        @Override
                        public void handle(SocketSchemeMessage msg) {
                            contentTv.append(KidSocketLogWithGroup.TAG + msg.getType() + " CC:" + msg.getDataMessage() + "\n");
                        }

                        @Override
                        public void auth(boolean isSuccess, int retFlag, String retMsg) {
                        }
                    });
                }

                kidGroup.enterRoom();
            }
        });

        leaveRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kidGroup != null) {
                    kidGroup.leaveRoom();
                }
            }
        });

        testGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (kidGroup != null) {
                    kidGroup.writeTestMsg();
                }

            }
        });


    }


}
