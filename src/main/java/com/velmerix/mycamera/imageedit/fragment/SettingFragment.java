/*
 * Shows the settings page, with a gradient title and four tappable rows: back, rate the app,
 * contact by email and share. Each row has a click listener, which performs the row's action, and
 * a touch listener, which swaps the row's icon between pressed and released images. setUpView
 * wires the views, and setUpData fetches the hosting MainActivity, which the back row needs. The
 * other rows start activities through intents, two of them through a chooser.
 */
package com.velmerix.mycamera.imageedit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerix.mycamera.imageedit.BaseFragment;
import com.velmerix.mycamera.imageedit.MainActivity;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.utils.LinearGradientFontSpan;
import com.zhy.android.percent.support.PercentLinearLayout;

public class SettingFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener{

    private View view;
    private Context context;
    private TextView titleTv;
    private PercentLinearLayout backPll;
    private PercentLinearLayout goToScorePll;
    private PercentLinearLayout contactUsPll;
    private PercentLinearLayout shareWithFriendsPll;
    private ImageView backImageIv;
    private ImageView goToScoreForwardIv;
    private ImageView contactUsForwardIv;
    private ImageView shareWithFriendsIv;


    private MainActivity mainActivity;

    @Override
    protected void setUpView() {
        view = getView();
        context = getMContext();

        titleTv = view.findViewById(R.id.title_tv);
        // The gradient runs between two opaque ARGB colours across the whole localized title
        // string.
        titleTv.setText(getLinearGradientSpan(getString(R.string.setting),0xFFFF7668,0xFFFF5581));
        backPll = view.findViewById(R.id.back_pll);
        backImageIv = view.findViewById(R.id.back_ic_iv);
        goToScorePll = view.findViewById(R.id.go_to_score_pll);
        goToScoreForwardIv = view.findViewById(R.id.go_to_score_forward_iv);
        contactUsPll = view.findViewById(R.id.contact_us_pll);
        contactUsForwardIv = view.findViewById(R.id.contact_us_forward_iv);
        shareWithFriendsPll = view.findViewById(R.id.share_with_friends_pll);
        shareWithFriendsIv = view.findViewById(R.id.share_with_friends_iv);

        // Both listeners can sit on the same view because onTouch returns false. The view's own
        // touch handling therefore still runs and delivers the click.
        backPll.setOnClickListener(this);
        backPll.setOnTouchListener(this);
        goToScorePll.setOnClickListener(this);
        goToScorePll.setOnTouchListener(this);
        contactUsPll.setOnClickListener(this);
        contactUsPll.setOnTouchListener(this);
        shareWithFriendsPll.setOnClickListener(this);
        shareWithFriendsPll.setOnTouchListener(this);


    }

    @Override
    protected void setUpData() {

        // The cast requires the host to be MainActivity. The back row's click handler uses this
        // field, so it depends on setUpData having run.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.setting_fragment;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_pll:
                mainActivity.setMainTitleAndIcon(0);

                break;
            case R.id.go_to_score_pll:

                // Passes this app's own package name, so the store opens this app's page.
                launchAppDetail(getMContext(), context.getPackageName());
                Log.e("dev","go_to_score_pll");
                break;
            case R.id.contact_us_pll:

                sendEmail();
                Log.e("dev","contact_us_pll");
                break;
            case R.id.share_with_friends_pll:

                shareAPP();
                Log.e("dev","share_with_friends_pll");
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change icons; any other action, such as a move, leaves
        // the current image in place.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (v.getId()==R.id.back_pll){

                    backImageIv.setBackgroundResource(R.mipmap.back_ic_down);

                }else if (v.getId()==R.id.go_to_score_pll){

                    goToScoreForwardIv.setBackgroundResource(R.mipmap.forward_down_ic);

                }else if (v.getId()==R.id.contact_us_pll){

                    contactUsForwardIv.setBackgroundResource(R.mipmap.forward_down_ic);

                }else if (v.getId()==R.id.share_with_friends_pll){

                    shareWithFriendsIv.setBackgroundResource(R.mipmap.forward_down_ic);

                }


                break;
            case MotionEvent.ACTION_UP:

                if (v.getId()==R.id.back_pll){

                    backImageIv.setBackgroundResource(R.mipmap.back_ic_up);

                }else if (v.getId()==R.id.go_to_score_pll){

                    goToScoreForwardIv.setBackgroundResource(R.mipmap.forward_up_ic);

                }else if (v.getId()==R.id.contact_us_pll){

                    contactUsForwardIv.setBackgroundResource(R.mipmap.forward_up_ic);

                }else if (v.getId()==R.id.share_with_friends_pll){

                    shareWithFriendsIv.setBackgroundResource(R.mipmap.forward_up_ic);

                }
                break;
            default:
                break;

        }
        return false;
    }


    //点评跳转
    public static void launchAppDetail(Context ctx, String appPkg) {
        // An empty or null package name returns without starting anything. If no installed app
        // handles the market: URI, startActivity throws, and the catch shows a long toast instead.
        // FLAG_ACTIVITY_NEW_TASK lets the call work even when ctx is not an Activity.
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx,"跳转失败",Toast.LENGTH_LONG).show();
        }


    }

    /**
     * One span covers the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps characters inserted later
     * at either end out of the gradient. The string must not be empty, because Android rejects a
     * zero-length span with these flags.
     */
    public static SpannableStringBuilder getLinearGradientSpan(String string, int startColor, int endColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        LinearGradientFontSpan span = new LinearGradientFontSpan(startColor, endColor);
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void sendEmail(){
        // ACTION_SENDTO with the mail_to URI limits the chooser to apps that handle that URI. The
        // address from R.string.email is added as a CC recipient, and the body is a single space.
        Uri uri = Uri.parse(getResources().getString(R.string.mail_to));
        String[]email = {getResources().getString(R.string.email)};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.your_subject));
        intent.putExtra(Intent.EXTRA_TEXT, " ");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_a_application)));

    }


    public void shareAPP(){
        // Relies on the context field set in setUpView. The Play Store web link goes out as plain
        // text in EXTRA_TEXT, so any app that accepts text/plain can appear in the chooser.
        String marketPath = "https://play.google.com/store/apps/details?id="+ context.getPackageName();
        // 类型为文本类型
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, marketPath);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.main_shareIt)));

    }

}
