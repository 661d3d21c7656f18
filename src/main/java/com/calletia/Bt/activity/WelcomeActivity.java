/*
 * Full-screen splash activity that shows img_welcome for one second, then opens MainActivity and
 * closes itself. initDefault sets the fullscreen flag and then calls init, which schedules the
 * switch on a main-thread Handler.
 */
package com.calletia.Bt.activity;

import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import butterknife.BindView;

import com.calletia.Bt.R;
import com.calletia.Bt.base.BaseActivity;

import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    private AlphaAnimation alphaAnimation;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            startActivity(MainActivity.class);
            FinishAct(WelcomeActivity.this);
            alphaAnimation = null;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };
    @BindView(R.id.img_welcome)
    ImageView img_welcome;

    @Override
    protected int bindLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initDefault() {
        // The fullscreen flag is applied before the delayed switch is scheduled, so the whole
        // splash period is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    private void init() {
        // TimerTask is used only as a Runnable here; the Handler posts it to the main thread after
        // 1000 milliseconds, and no Timer is involved.
        new Handler().postDelayed(new TimerTask() {

            @Override
            public void run() {
                // If opening MainActivity or FinishAct throws, the catch still closes the splash
                // with finish().
                try {

                    startActivity(MainActivity.class);
                    FinishAct(WelcomeActivity.this);

                } catch (Exception e) {
                    finish();
                }
            }
        }, 1000);
    }

}
