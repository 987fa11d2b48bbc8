/*
 * Lets the signed-in user change their password. init finds the views and loads the stored user
 * id, then attaches the save handler. On save, the handler checks that both new-password entries
 * match and sends the old password, new password and user id through ChangePasswd, showing a wait
 * dialog while the request runs. On success a dialog appears whose confirm button closes the
 * screen; a failure shows the error and keeps the screen open.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.ChangePasswd;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Utils;

public  class PasswordChangetActivity  extends BaseActivity {
        EditText passwordold;
        EditText password_new;
        EditText password_new_second;
        Button button_save;
        Context context;
        String userid = "";
      @Override
       protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setContentView();
        init();
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
      }
      public void init(){
        // The views are looked up before the user check because the no-user branch disables
        // button_save.
        passwordold=(EditText) findViewById(R.id.passwordold);
        password_new=(EditText) findViewById(R.id.password_new);
        password_new_second =(EditText) findViewById(R.id.password_new_second);
        button_save=(Button) findViewById(R.id.button_save);
        context= this;
        UserManager user = new UserManager(this);
        user.openDataBase();
        UserBean userbean = user.fetchAllDatas();
        user.closeDataBase();
        // With no stored user, a login prompt appears and the login is started. userid stays
        // "", so the save button is disabled.
        if(userbean==null){
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("FRAGMENT", new Fragment_Trains());
            i.putExtra("title", "登录");
            Utils.showDialog(this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon, null);
            startActivity(i);
            button_save.setEnabled(false);
        }else{
            userid=userbean.getUserid();
        }
        // The handler is attached in both branches; with no user the button is disabled, so its
        // click listener does not fire.
        addButtonEvent();
      }
      public void addButtonEvent(){
        button_save.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v) {
              String psnew =password_new.getText().toString();
              String psnewsec =password_new_second.getText().toString();
              // The two entries are compared exactly, with no trimming or length rule. Two empty
              // entries match, so a request with an empty new password is sent.
              if(psnew.equals(psnewsec)){
                  ChangePasswd changePasswd = new ChangePasswd(new HaitaoNetRequestTask.HaitaoNetCallback() {
                      @Override
                      public void onFinished(HaitaoNetResponse result) {
                          WaitLoadDialog.getInstance().dismissDialog();
                          // Uses the local showDialog, whose confirm button finishes this screen
                          // once the change has gone through.
                          showDialog("温馨提示 ","密码修改成功.");
                      }
                      @Override
                      public void onException(HaitaoNetException e) {
                          WaitLoadDialog.getInstance().dismissDialog();
                          Utils.showDialog(context, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
                      }
                      @Override
                      public void onCanceled() {
                          
                      }
                  }, PasswordChangetActivity.this,passwordold.getText().toString(),psnew,userid);
                  // The wait dialog opens before execute and is closed in either result callback.
                  WaitLoadDialog.getInstance().showDialog(PasswordChangetActivity.this, null, true);
                  changePasswd.execute();
          }else{
              // Goes through Utils.showDialog, so the screen stays open for another try.
              Utils.showDialog(context, "温馨提示 ", "两次密码不一致.", R.drawable.infoicon, null);
          }
        }});
      }
      /**
       * A plain information alert whose only button finishes the activity; it is used only for the
       * success message.
       */
      private void showDialog(String title,String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setIcon(android.R.drawable.ic_dialog_info);
          builder.setTitle(title);
          builder.setMessage(msg);
          builder.setPositiveButton("确认",
              new DialogInterface.OnClickListener()
              {
                  public void onClick(DialogInterface dialog, int which)
                  {
                      finish();
                  }
              });
          builder.create().show();
      }
      @Override
      protected int getViewId() {
          return R.layout.activity_passwordchange;
      }
      @Override
      protected String getPageTitle() {
          return "密码修改";
      }
      @Override
      protected boolean notShowBag() {
          return false;
      }
     
    }
