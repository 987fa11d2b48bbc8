/*
 * Shows one explanatory text page, chosen by extras passed in the starting Intent: the button name
 * becomes the page title and the message type selects which text to request. onCreate shows a wait
 * dialog and starts a GetExplainMsg request for that type. On success the callback reads the text
 * back from the local GetExplainManager store rather than from the response object, and puts it in
 * the chile_txt view. onDestroy then drops the field references.
 */
package com.quaverio.haitao.android.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Utils;

public class AboutChildActivity extends BaseActivity {

	private String titlename = "";
	private String butMsgType = "";
	private ImageView imageView = null;
    private String msg ="";
   private TextView text1 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both extras are read with getString(...).toString(), so the Intent must carry the
		// CommonRef.AboutUs_child_butname and AboutUs_child_butMsgType keys.
		Bundle bunde = this.getIntent().getExtras();
		// getPageTitle returns this value, so the title shown is the button name the caller passed
		// in.
		titlename = bunde.getString(CommonRef.AboutUs_child_butname).toString();
		super.setContentView();
		


		this.imageView = (ImageView) super.findViewById(R.id.imbTitle);
		this.imageView.setBackgroundResource(R.drawable.aboutus_main);
		butMsgType = bunde.getString(CommonRef.AboutUs_child_butMsgType)
				.toString();

		// butMsgType is the last constructor argument and picks which explanation the request
		// fetches.
		GetExplainMsg gwtmsg = new GetExplainMsg(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The wait dialog shown before execute() is dismissed here and in
						// onException, but onCanceled leaves it alone.
						WaitLoadDialog.getInstance().dismissDialog();
						
						GetExplainManager explain = new GetExplainManager(
								AboutChildActivity.this);
						explain.openDataBase();
						// The text comes from the first GetExplainBean in the local store; a null
						// bean means nothing is stored and shows a "no data" prompt instead.
						GetExplainBean bean = explain.fetchAllDatas();
						explain.closeDataBase();
						if (bean == null) {
							Utils.showDialog(AboutChildActivity.this, "提示",
									"未查询到相关数据", R.drawable.infoicon, null);
						} else {
						    msg = bean.getMsg();
						    // Line-break markers in the stored text are turned into newlines, so
						    // "a(br)b" shows as two lines.
						    msg = msg.replace("(br)", "\n");
							text1 = (TextView) AboutChildActivity.this
									.findViewById(R.id.chile_txt);
							text1.setText(msg);
							
						}

					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(AboutChildActivity.this, "提示",
								e.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {

					}
				}, this, this.butMsgType);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		gwtmsg.execute();
		
		this.createNavMenu();
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_aboutus_child;
	}

	@Override
	protected String getPageTitle() {

		return titlename;
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}
	private void clean(){
		
		// Clearing these fields after super.onDestroy means no callback should touch them once the
		// activity is gone.
		titlename = null;
		butMsgType = null;
		imageView = null;
	    msg =null;
	   text1 = null;
		
	}

}
