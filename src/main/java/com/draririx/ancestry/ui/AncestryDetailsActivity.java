/*
 * Shows one dog's pedigree record: the dog id, sex and title come from the launching Intent, and a
 * detail request is sent through the presenter. The reply returns through receiveMsgPresenter,
 * which fills the info views, stores the owner's member id and shows the overflow button only when
 * that owner matches the cached "user_id". Five tabs drive a ViewPager whose adapter receives the
 * same dog id, and select keeps the tab highlight in step with the pager. The overflow popup
 * offers three actions, one of which opens a bottom confirmation dialog whose button sends a
 * delete request; a successful delete reply closes the screen.
 */
package com.draririx.ancestry.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.ancestry.BaseActivity;
import com.draririx.ancestry.R;
import com.draririx.ancestry.beans.AncestryDetailsBean;
import com.draririx.ancestry.beans.DeleteAncestryDetails;
import com.draririx.ancestry.presenters.AncestryDetailsPresenter;
import com.draririx.ancestry.widget.MyFragmentPagerAdapter;
import com.draririx.ancestry.widget.MyScrollView;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.utils.StatusBarUtil;

/**
 * Acts as the view for AncestryDetailsPresenter: outgoing requests are Messages built by
 * getSendMessage, and replies are matched by the requestId string each request carried.
 */
public class AncestryDetailsActivity extends BaseActivity implements IView, View.OnClickListener, ViewPager.OnPageChangeListener {
    private IPresenter mPresenter = null;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * memberId stays null until the detail reply arrives, so an owner tap before then shows the
     * "no homepage" toast; id_2 and sex are read from the Intent and passed on to the pager, popup
     * actions and AtlasActivity.
     */
    private String memberId, id_2, sex;
    private View mRl_view, mLl_tfym, mLl_tmyf, mLl_tftm, mLl_ttq, mLl_hdq, mProgeny3, mProgeny5;
    private View mLine_tfym, mLine_tmyf, mLine_tftm, mLine_ttq, mLine_hdq;
    private TextView mTv_tfym, mTv_tmyf, mTv_tftm, mTv_ttq, mTv_hdq;
    private ViewPager mViewPager;
    private ImageView mLeft, mRight, iv_dog_pic;
    private TextView mTitle, tv_dog_name, tv_dog_sex, tv_dog_owner, tv_lineage_certificate, tv_birthday, tv_chip_no, tv_breeder;
    private TextView tv_ear_no, tv_dna, tv_authenticate, tv_training, tv_certificate, tv_old_certificate, tv_1, tv_2,tv_3;
    /**
     * Created once in onCreate and reused; showPop replaces its content view on every opening.
     */
    private PopupWindow mPopupWindow;
    private Context mContext;
    private MyScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If setStatusBarDarkTheme returns false, the bar gets a semi-transparent black (alpha
        // 0x55) so the light status icons stay readable over the content.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        // Inflated without a parent so ScreenAdaptation.SubViewAdaption can adjust the whole tree
        // before it is attached by setContentView.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.ancestry_details_activity, null);
        ScreenAdaptation.SubViewAdaption(view);
        setContentView(view);
        mContext = this;
        mPopupWindow = new PopupWindow(this);
        // The presenter must exist before initView, because initView calls initData, which calls
        // getDetail, which sends through mPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, AncestryDetailsPresenter.class);
        initView();
    }

    private void initView() {
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        mRl_view = findViewById(R.id.rl_view);
        mLeft = (ImageView) findViewById(R.id.textViewLeft);
        mTitle = (TextView) findViewById(R.id.textViewTitle);
        mRight = (ImageView) findViewById(R.id.imgViewRight);
        tv_dog_name = (TextView) findViewById(R.id.tv_dog_name);
        tv_dog_sex = (TextView) findViewById(R.id.tv_dog_sex);
        tv_dog_owner = (TextView) findViewById(R.id.tv_dog_owner);
        tv_lineage_certificate = (TextView) findViewById(R.id.tv_lineage_certificate);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_chip_no = (TextView) findViewById(R.id.tv_chip_no);
        tv_breeder = (TextView) findViewById(R.id.tv_breeder);
        tv_ear_no = (TextView) findViewById(R.id.tv_ear_no);
        tv_dna = (TextView) findViewById(R.id.tv_dna);
        tv_authenticate = (TextView) findViewById(R.id.tv_authenticate);
        tv_training = (TextView) findViewById(R.id.tv_training);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_old_certificate = (TextView) findViewById(R.id.tv_old_certificate);
        iv_dog_pic = (ImageView) findViewById(R.id.iv_dog_pic);
        mLl_tfym = findViewById(R.id.ll_tfym);
        mLl_tmyf = findViewById(R.id.ll_tmyf);
        mLl_tftm = findViewById(R.id.ll_tftm);
        mLl_ttq = findViewById(R.id.ll_ttq);
        mLl_hdq = findViewById(R.id.ll_hdq);
        mTv_tfym = (TextView) findViewById(R.id.tv_tfym);
        mTv_tmyf = (TextView) findViewById(R.id.tv_tmyf);
        mTv_tftm = (TextView) findViewById(R.id.tv_tftm);
        mTv_ttq = (TextView) findViewById(R.id.tv_ttq);
        mTv_hdq = (TextView) findViewById(R.id.tv_hdq);
        mLine_tfym = findViewById(R.id.line_tfym);
        mLine_tmyf = findViewById(R.id.line_tmyf);
        mLine_tftm = findViewById(R.id.lint_tftm);
        mLine_ttq = findViewById(R.id.line_ttq);
        mLine_hdq = findViewById(R.id.line_hdq);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mProgeny3 = findViewById(R.id.ll_progeny3);
        mProgeny5 = findViewById(R.id.ll_progeny5);
        // Every one of these views routes to the shared onClick, which tells them apart by view
        // id.
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        tv_dog_owner.setOnClickListener(this);
        mLl_tfym.setOnClickListener(this);
        mLl_tmyf.setOnClickListener(this);
        mLl_tftm.setOnClickListener(this);
        mLl_ttq.setOnClickListener(this);
        mLl_hdq.setOnClickListener(this);
        mProgeny3.setOnClickListener(this);
        mProgeny5.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Starts the scroll 20 px down, which triggers the listener below and fixes the header
        // style before the user touches anything.
        scrollView.smoothScrollTo(0,20);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Converting dp to px and back gives roughly scrollY again: with scrollY 49 and
                // density 3, dip2px gives (int)(147.5) = 147 and px2dp gives (int)(49.5) = 49,
                // which is over 48, so the header turns white with dark icons; at 48 or below it
                // stays transparent with white text and light icons.
                int dpValue = dip2px(mContext, scrollY);
                if (px2dp(mContext, dpValue) > 48) {
                    mRl_view.setBackgroundColor(Color.WHITE);
                    mTitle.setTextColor(Color.parseColor("#666666"));
                    mLeft.setImageResource(R.mipmap.ancestry_icon_back2);
                    mRight.setImageResource(R.mipmap.ancestry_icon_more);
                } else {
                    mRl_view.setBackgroundColor(Color.TRANSPARENT);
                    mTitle.setTextColor(Color.WHITE);
                    mLeft.setImageResource(R.mipmap.ancestry_icon_back1);
                    mRight.setImageResource(R.mipmap.ancestry_more);
                }
            }
        });
        String stringExtra = getIntent().getStringExtra("title");
        // A missing title or one of zero or one characters falls back to the default title; "AB"
        // would be shown as given, "A" would not.
        if (stringExtra == null || stringExtra.length() <= 1) {
            mTitle.setText("犬只详情");
        } else {
            mTitle.setText(stringExtra);
        }
        id_2 = getIntent().getStringExtra("id");
        sex = getIntent().getStringExtra("sex");
        // The detail request goes out before the pager is set up; the reply arrives later through
        // receiveMsgPresenter, so the views are filled asynchronously.
        getDetail();
        mViewPager.setOnPageChangeListener(this);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), id_2);
        mViewPager.setAdapter(mAdapter);
        // resetColor greys every tab and hides every underline, then select(0) highlights the
        // first tab to match the pager's starting page 0.
        resetColor();
        select(0);
    }

    private void getDetail() {
        AncestryDetailsBean data = new AncestryDetailsBean();
        // This requestId must match the "ancestry_details_1000" case in receiveMsgPresenter, since
        // the reply is dispatched on that string.
        data.requestId = "ancestry_details_1000";
        data.id = id_2;
        Message msg = getSendMessage(data);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 删除
     * */
    private void deleteDetail() {
        DeleteAncestryDetails data = new DeleteAncestryDetails();
        // The reply is matched on "ancestry_delete_1000" in receiveMsgPresenter, where success
        // finishes this activity.
        data.requestId = "ancestry_delete_1000";
        data.id = id_2;
        Message msg = getSendMessage(data);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onClick(View v) {
        // The checks below are independent ifs plus one else-if chain for the tabs and progeny
        // rows, so each view id falls through to at most one matching branch.
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        }
        if (id == R.id.imgViewRight) {
            showPop();
        }
        if (id == R.id.tv_dog_owner) {
            // Both null and empty ids mean no owner page; otherwise the id is passed under
            // "MEMBERID" to the screen registered as "app_003".
            if (memberId == null || "".equals(memberId)) {
                Toast.makeText(mContext, "该犬主暂无个人主页",Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent();
                i.putExtra("MEMBERID", memberId);
                Route.startActivity(AncestryDetailsActivity.this, i, "app_003");
            }
        }
        if (id == R.id.ll_tfym) {
            // Tab taps set the pager page and highlight at once, without waiting for the
            // scroll-state callback.
            mViewPager.setCurrentItem(0);
            select(0);
        } else if (id == R.id.ll_tmyf) {
            mViewPager.setCurrentItem(1);
            select(1);
        } else if (id == R.id.ll_tftm) {
            mViewPager.setCurrentItem(2);
            select(2);
        } else if (id == R.id.ll_ttq) {
            mViewPager.setCurrentItem(3);
            select(3);
        } else if (id == R.id.ll_hdq) {
            mViewPager.setCurrentItem(4);
            select(4);
        } else if (id == R.id.ll_progeny3) {
            // The two progeny rows open AtlasActivity with the same sex and dog id and differ only
            // in GEN_ID, 3 or 5.
            Intent intent = new Intent(mContext, AtlasActivity.class);
            intent.putExtra("SEX",sex);
            intent.putExtra("GEN_ID",3);
            intent.putExtra("ID",id_2);
            startActivity(intent);
        } else if (id == R.id.ll_progeny5) {
            Intent intent = new Intent(mContext, AtlasActivity.class);
            intent.putExtra("SEX",sex);
            intent.putExtra("GEN_ID",5);
            intent.putExtra("ID",id_2);
            startActivity(intent);
        }
        // tv_1, tv_2 and tv_3 live in the popup layout and are bound in showPop, so these branches
        // run only after the popup has been shown; each dismisses the popup after acting.
        if (id == R.id.tv_1) {
            Intent intent = new Intent(this, LoadWebViewActivity.class);
            intent.putExtra("DOGID",id_2);
            startActivity(intent);
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_2) {
            // Deletion is not sent here; the dialog sends it only when its confirm button is
            // pressed.
            showBottomDialog();
            mPopupWindow.dismiss();
        }
        if (id == R.id.tv_3) {
            Intent i = new Intent();
            i.putExtra("DOGID", id_2);
            Route.startActivity(AncestryDetailsActivity.this, i, "app_007");
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The presenter places the originating requestId under the "presenter to ui" key, and
        // msg.obj holds the same bean type that was sent, now carrying its response.
        String requestId = msg.getData().getString("presenter to ui");
        switch (requestId) {
            case "ancestry_details_1000":
                AncestryDetailsBean details = (AncestryDetailsBean) msg.obj;
                if(details.response.success) {
                    tv_dog_name.setText(details.response.ancestryDetails.getDogName());
                    // Prefixing with "" turns the sex into a string whatever its type, so "1"
                    // shows the male icon and label and "0" the female; any other value leaves the
                    // sex view as laid out.
                    if("1".equals(""+details.response.ancestryDetails.getSex())){
                        Drawable father_icon = mContext.getResources().getDrawable(R.mipmap.father);
                        tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(father_icon, null, null, null);
                        tv_dog_sex.setText("公");
                    }
                    if("0".equals(""+details.response.ancestryDetails.getSex())){
                        Drawable mother_icon = mContext.getResources().getDrawable(R.mipmap.ancestry_mother);
                        tv_dog_sex.setCompoundDrawablesWithIntrinsicBounds(mother_icon, null, null, null);
                        tv_dog_sex.setText("母");
                    }
                    tv_dog_owner.setText(details.response.ancestryDetails.getDogOwner()+" >");
                    tv_lineage_certificate.setText(details.response.ancestryDetails.getCertificate());
                    tv_birthday.setText(details.response.ancestryDetails.getBirthday());
                    tv_chip_no.setText(details.response.ancestryDetails.getChipNumber());
                    tv_breeder.setText(details.response.ancestryDetails.getBreeder());
                    tv_ear_no.setText(details.response.ancestryDetails.getEarNumber());
                    tv_dna.setText(details.response.ancestryDetails.getDna());
                    tv_authenticate.setText(details.response.ancestryDetails.getIdentifyName());
                    tv_training.setText(details.response.ancestryDetails.getTrain());
                    tv_certificate.setText(details.response.ancestryDetails.getForeignCertificate());
                    tv_old_certificate.setText(details.response.ancestryDetails.getOldCertificate());
                    // Saved for the owner tap in onClick; the overflow button appears only when
                    // this id is non-null and equals the cached "user_id", so only the owner gets
                    // the popup with the delete action.
                    memberId = details.response.ancestryDetails.getDogOwnerId();
                    SharedCache cache = SharedCache.getInstance(this);
                    if (memberId != null && cache.getCacheString("user_id").equals(memberId)){
                        mRight.setVisibility(View.VISIBLE);
                    }else {
                        mRight.setVisibility(View.GONE);
                    }

                    // The photo URL is the configured base URL followed by the photo path from the
                    // response; the dog placeholder shows while loading.
                    RequestOptions options = new RequestOptions();
                    Glide.with(this)
                            .applyDefaultRequestOptions(options.placeholder(R.mipmap.ancestry_icon_dogs))
                            .load(ConfigFile.getInstance().getURL()+details.response.ancestryDetails.getPhoto())
                            .into(iv_dog_pic);
                } else {
                    // On failure the server message is shown and the views keep their layout
                    // defaults.
                    Toast.makeText(this, details.response.message,Toast.LENGTH_SHORT).show();
                }
                break;
            case "ancestry_delete_1000":
                DeleteAncestryDetails deleteAncestry = (DeleteAncestryDetails) msg.obj;
                // A successful delete closes the screen; a failure keeps it open and shows the
                // message.
                if (deleteAncestry.response.isSuccess()) {
                    finish();
                } else {
                    Toast.makeText(AncestryDetailsActivity.this,deleteAncestry.response.getMessage(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Required by IView; this screen takes nothing from the presenter protocol callback.
     */
    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }

    /**
     * Puts all five tabs in the grey unselected state with underlines hidden but still taking
     * space.
     */
    public void resetColor() {
        mTv_tfym.setTextColor(Color.parseColor("#999999"));
        mTv_tmyf.setTextColor(Color.parseColor("#999999"));
        mTv_tftm.setTextColor(Color.parseColor("#999999"));
        mTv_ttq.setTextColor(Color.parseColor("#999999"));
        mTv_hdq.setTextColor(Color.parseColor("#999999"));
        mLine_tfym.setVisibility(View.INVISIBLE);
        mLine_tmyf.setVisibility(View.INVISIBLE);
        mLine_tftm.setVisibility(View.INVISIBLE);
        mLine_ttq.setVisibility(View.INVISIBLE);
        mLine_hdq.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights tab i (0 to 4) in orange with its underline visible and greys the rest; any other
     * value changes nothing. The indices match the pager pages set in onClick.
     */
    public void select(int i) {
        if (i == 0) {
            mTv_tfym.setTextColor(Color.parseColor("#FF6C0F"));
            mTv_tmyf.setTextColor(Color.parseColor("#999999"));
            mTv_tftm.setTextColor(Color.parseColor("#999999"));
            mTv_ttq.setTextColor(Color.parseColor("#999999"));
            mTv_hdq.setTextColor(Color.parseColor("#999999"));
            mLine_tfym.setVisibility(View.VISIBLE);
            mLine_tmyf.setVisibility(View.INVISIBLE);
            mLine_tftm.setVisibility(View.INVISIBLE);
            mLine_ttq.setVisibility(View.INVISIBLE);
            mLine_hdq.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            mTv_tfym.setTextColor(Color.parseColor("#999999"));
            mTv_tmyf.setTextColor(Color.parseColor("#FF6C0F"));
            mTv_tftm.setTextColor(Color.parseColor("#999999"));
            mTv_ttq.setTextColor(Color.parseColor("#999999"));
            mTv_hdq.setTextColor(Color.parseColor("#999999"));
            mLine_tfym.setVisibility(View.INVISIBLE);
            mLine_tmyf.setVisibility(View.VISIBLE);
            mLine_tftm.setVisibility(View.INVISIBLE);
            mLine_ttq.setVisibility(View.INVISIBLE);
            mLine_hdq.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            mTv_tfym.setTextColor(Color.parseColor("#999999"));
            mTv_tmyf.setTextColor(Color.parseColor("#999999"));
            mTv_tftm.setTextColor(Color.parseColor("#FF6C0F"));
            mTv_ttq.setTextColor(Color.parseColor("#999999"));
            mTv_hdq.setTextColor(Color.parseColor("#999999"));
            mLine_tfym.setVisibility(View.INVISIBLE);
            mLine_tmyf.setVisibility(View.INVISIBLE);
            mLine_tftm.setVisibility(View.VISIBLE);
            mLine_ttq.setVisibility(View.INVISIBLE);
            mLine_hdq.setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            mTv_tfym.setTextColor(Color.parseColor("#999999"));
            mTv_tmyf.setTextColor(Color.parseColor("#999999"));
            mTv_tftm.setTextColor(Color.parseColor("#999999"));
            mTv_ttq.setTextColor(Color.parseColor("#FF6C0F"));
            mTv_hdq.setTextColor(Color.parseColor("#999999"));
            mLine_tfym.setVisibility(View.INVISIBLE);
            mLine_tmyf.setVisibility(View.INVISIBLE);
            mLine_tftm.setVisibility(View.INVISIBLE);
            mLine_ttq.setVisibility(View.VISIBLE);
            mLine_hdq.setVisibility(View.INVISIBLE);
        } else if (i == 4) {
            mTv_tfym.setTextColor(Color.parseColor("#999999"));
            mTv_tmyf.setTextColor(Color.parseColor("#999999"));
            mTv_tftm.setTextColor(Color.parseColor("#999999"));
            mTv_ttq.setTextColor(Color.parseColor("#999999"));
            mTv_hdq.setTextColor(Color.parseColor("#FF6C0F"));
            mLine_tfym.setVisibility(View.INVISIBLE);
            mLine_tmyf.setVisibility(View.INVISIBLE);
            mLine_tftm.setVisibility(View.INVISIBLE);
            mLine_ttq.setVisibility(View.INVISIBLE);
            mLine_hdq.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Left empty; tab highlighting is driven from onPageScrollStateChanged instead.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING, so after a swipe the highlight changes as
        // soon as the pager starts settling on its target page rather than after it stops.
        if (state == 2) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    select(0);
                    break;
                case 1:
                    select(1);
                    break;
                case 2:
                    select(2);
                    break;
                case 3:
                    select(3);
                    break;
                case 4:
                    select(4);
                    break;
            }
        }
    }

    /**
     * Multiplies by display density and rounds half up; with density 2.0 an input of 10 gives
     * (int)(20.5) = 20.
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * Divides by display density and rounds half up; with density 3.0 an input of 100 gives
     * (int)(33.83) = 33.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private void showPop() {
        // The layout is inflated anew each time, so tv_1 to tv_3 must be looked up again below and
        // re-wired to onClick.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.activity_ancestry_popup, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus focusable and outside-touchable lets a tap outside the
        // popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Anchored under the overflow icon and shifted 150 px left so the menu stays inside the
        // screen edge.
        mPopupWindow.showAsDropDown(mRight, -150, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        tv_1 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_3 = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_3);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
    }

    /**
     * 弹出模式对话框
     */
    private void showBottomDialog() {
        // Built fresh on each call; the window is pinned to the bottom at full width and
        // wrap-content height so it acts as an action sheet.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.ancestry_dialog_custom_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(wl.width, wl.height);
        dialog.show();

        TextView tv_take_photo = (TextView) dialog.findViewById(R.id.tv_take_photo);
        // The layout is shared with a photo-choice sheet, so its first button is relabelled here
        // as the red delete confirmation.
        tv_take_photo.setText("确认删除");
        tv_take_photo.setTextColor(Color.parseColor("#FF3D00"));
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before the dialog closes; the result arrives later in
                // receiveMsgPresenter.
                deleteDetail();
                dialog.dismiss();
            }
        });

        View tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is sent.
                dialog.dismiss();
            }
        });
    }
}
