/*
 * Shows a sign-up prompt built from stored app settings. The constructor parses the JSON that
 * M.getM returns for settingData into a SplashResponse and passes its login popup image to
 * M.loadimg. It also makes the login button call M.hideRegisterDialog and open CLoginActivity.
 */
package com.daltezo.bible.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.daltezo.bible.R;
import com.daltezo.bible.api.models.SplashResponse;
import com.daltezo.bible.helpers.M;
import com.daltezo.bible.ui.activities.user.CLoginActivity;

public class RegisterDialog extends Dialog {
    private SplashResponse AppSetting;
    Button ButtonLogin;

    public RegisterDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_register);

        // settingData must hold SplashResponse JSON: Gson returns null for a null string, and
        // AppSetting is dereferenced in the loadimg call without a check.
        String dataaStr = M.getM("settingData",context);
        Gson gson = new Gson();
        AppSetting = gson.fromJson(dataaStr, SplashResponse.class);
        ButtonLogin = (Button)findViewById(R.id.ButtonLogin);

        M.loadimg(context, (ImageView) findViewById(R.id.login_popup_img),AppSetting.getLogin_popup(), true,false,false,false);
        ButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                M.hideRegisterDialog();
                Intent intent = new Intent(context, CLoginActivity.class);
                // Both extras are the string "true", not booleans, so getBooleanExtra on them
                // would return its default value instead.
                intent.putExtra("request_login","true");
                intent.putExtra("first_login","true");
                context.startActivity(intent);
            }
        });
    }
}
