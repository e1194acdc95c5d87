/*
 * Shows a feedback owner's avatar and name and the list of comments for one project, with the
 * comment total in a label. Everything it shows comes from intent extras, and the project code is
 * passed on to the list fragment as an argument. The total arrives later through the event bus:
 * the activity registers in onCreate and unregisters in onDestroy, and in between each count event
 * rewrites the label.
 */
package com.lorlera.customapplication.modle.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.eventbus.CommentListCountEvent;
import com.lorlera.customapplication.modle.feedback.fragment.CommentListFragment;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.eventbus.Events;

public class CommentsActivity extends BaseActivity{
	private ImageView userPicIv;
	private TextView userDescTv;
	private String mProjectCode;
	private TextView countTv;

	
	/**
	 * Stores the project code under "feed_back_project_code", the same key that initView reads
	 * back and then forwards to the fragment.
	 */
	public static void  startActivity(Activity activity, String url, String name, String picurl, String projectCode, String uid){
		Intent intent = new Intent(activity, CommentsActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", name);
		intent.putExtra("picurl", picurl);
		intent.putExtra("uid", uid);
		intent.putExtra("feed_back_project_code", projectCode);
		activity.startActivity(intent);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering is paired with the unregister in onDestroy, so count events stop reaching
		// this activity once it is destroyed.
		Events.register(this);
		setContentView(R.layout.activity_feedback_list);
		initView();
		renderData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Events.unregister(this);
	}

	public void initView(){
		mProjectCode = getIntent().getStringExtra("feed_back_project_code");
		loadTitleBar(R.string.feedback_list);
		userPicIv = (ImageView) findViewById(R.id.userPicIv);
		userDescTv = (TextView) findViewById(R.id.userDescTv);
		countTv = (TextView)findViewById(R.id.countTv);
		 // A new fragment is built on every call, but it is attached only when the container is
		 // empty.
		 CommentListFragment commentlistfragment = new CommentListFragment();
		   Bundle bundle = new Bundle();
		   bundle.putString("feed_back_project_code", mProjectCode);
		   commentlistfragment.setArguments(bundle);
		   // Adds the fragment only when the container holds none, so a recreated activity keeps
		   // its restored copy.
		   if (this.getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
			   // commitAllowingStateLoss lets the add go through even after the activity state has
			   // been saved; in that case the add is not kept in the saved state.
			   this.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, commentlistfragment).commitAllowingStateLoss();
		   }
	}


	public void renderData(){
		final String picUrl = getIntent().getStringExtra("picurl");
		String name = getIntent().getStringExtra("name");
		final String uid = getIntent().getStringExtra("uid");
		// Tapping the avatar opens a conversation with the uid from the extras, which is captured
		// when renderData runs.
		ImageLoaderUtil.displayImage(picUrl, userPicIv);
		userPicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppRouterHelper.openImconversation(CommentsActivity.this, uid);
			}
		});

		userDescTv.setText(name);
	}


	/**
	 * The event bus calls this on the main thread for each count event. It replaces the whole
	 * label, so a total of 12 ends the text with "(12)".
	 */
	public void onEventMainThread(CommentListCountEvent commentListCountEvent){
		countTv.setText("大家的吐槽(" + commentListCountEvent.getTotalCount() + ")");
	}


}
