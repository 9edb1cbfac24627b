/*
 * Shows coloring templates in sections and gates locked ones behind a reward-video popup. Each
 * view creation parses the bundled localTemplate.json, stores every template in the database and
 * rebuilds one section per type from it. When no update date is saved or it is before today's
 * GMT-8 date, server templates are fetched and stored with isOffline 1; after that, or at once
 * when no fetch is due, any type_0 rows become the first section. Clicks from both adapters reach
 * onTemplateSelected, which opens PathActivity or shows the popup. Closing the popup without
 * tapping the video counts toward moving a type 200 user to type 100.
 */
package com.dorratro.paintbynumber.coloringbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorratro.paintbynumber.coloringbook.PaintByNumberApplication;
import com.dorratro.paintbynumber.coloringbook.R;
import com.dorratro.paintbynumber.coloringbook.activity.MainActivity;
import com.dorratro.paintbynumber.coloringbook.activity.PathActivity;
import com.dorratro.paintbynumber.coloringbook.adapter.SectionAdapter;
import com.dorratro.paintbynumber.coloringbook.adapter.TemplateAdapter;
import com.dorratro.paintbynumber.coloringbook.adapter.TemplateAdapterCallback;
import com.dorratro.paintbynumber.coloringbook.ads.AdManager;
import com.dorratro.paintbynumber.coloringbook.ads.RewardAdListener;
import com.dorratro.paintbynumber.coloringbook.component.CustomRecyclerView;
import com.dorratro.paintbynumber.coloringbook.constant.SaleType;
import com.dorratro.paintbynumber.coloringbook.database.DBDaoUtils;
import com.dorratro.paintbynumber.coloringbook.database.FirebaseControlUtils;
import com.dorratro.paintbynumber.coloringbook.database.ImgInfo;
import com.dorratro.paintbynumber.coloringbook.database.PainByNumberInfoBean;
import com.dorratro.paintbynumber.coloringbook.database.TimeTable;
import com.dorratro.paintbynumber.coloringbook.download.BaseInfo;
import com.dorratro.paintbynumber.coloringbook.download.RetrofitClient;
import com.dorratro.paintbynumber.coloringbook.download.SvgImg;
import com.dorratro.paintbynumber.coloringbook.listener.ImgInfoCallback;
import com.dorratro.paintbynumber.coloringbook.util.LogUtil;
import com.dorratro.paintbynumber.coloringbook.util.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TemplateFragment extends Fragment
        implements View.OnClickListener {

    /**
     * One list per type from the asset, in asset order; it was passed to templateAdapter at
     * construction, and loadTemplates refills this same list before notifying that adapter.
     */
    public ArrayList<ArrayList<ImgInfo>> sectionedImages = new ArrayList<>();
    /**
     * sectionedImages with the type_0 section put in front, built by showTypeZeroSection for
     * sectionAdapter.
     */
    public ArrayList<ArrayList<ImgInfo>> displayImages = new ArrayList<>();
    TemplateAdapter templateAdapter;
    private SectionAdapter sectionAdapter;
    private ArrayList<String> typeNames = new ArrayList<>();
    private ArrayList<String> displayNames = new ArrayList<>();
    /**
     * Day-only format; loadTemplates sets it to GMT-8 before any fetch, so saved dates, the
     * comparison and the request range all use GMT-8 calendar days.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private DBDaoUtils dao;
    private PainByNumberInfoBean userInfo;
    private PopupWindow popupWindow;
    private boolean firstLoad = true;
    /**
     * Taken from the "position" argument on first inflation and passed to TemplateAdapter; stays 0
     * when no arguments were set.
     */
    private int position = 0;
    private View rootView;
    private boolean hasBeenVisible;
    private RecyclerView recyclerView;
    private MainActivity mainActivity;
    private ImageView imagePreview;
    private RelativeLayout videoLayout;
    private TextView watchVideoButton;
    private ProgressBar loadingBar;
    private LinearLayout videoControls;
    /**
     * Set when the video area is tapped and cleared on each selection; updateVideoWatchCount
     * counts a dismissal only while it is false.
     */
    private boolean videoWatched = false;
    /**
     * The template the popup was opened for; the reward callback unlocks and opens this one.
     */
    private ImgInfo selectedImg;
    private ImageView dismissButton;
    private ImageView freeBadge;

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so initViews runs only for the first inflation. On
        // reuse, the kept view is removed from its old parent so it can be added again.
        if (rootView == null) {
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
            rootView = inflater.inflate(R.layout.fragment_library, container, false);
            initViews();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Runs on every view creation, including reuse of the kept rootView, so the asset is reparsed
     * and its templates written to the database again each time.
     */
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        loadTemplates();
    }

    public void refreshAdapter() {
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    public void refreshUserInfo() {
        if (dao != null) {
            userInfo = dao.getPaintByNumberInfoBean();
            sectionAdapter.setUserInfo(userInfo);
        }
    }

    /**
     * Reads the user record before building the adapters, since both take it. section_list is a
     * vertical list driven by sectionAdapter; list_view is a two-column staggered grid driven by
     * templateAdapter over sectionedImages.
     */
    private void initViews() {
        dao = new DBDaoUtils(mainActivity);
        userInfo = dao.getPaintByNumberInfoBean();
        recyclerView = rootView.findViewById(R.id.list_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mainActivity,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setInitialPrefetchItemCount(5);

        sectionAdapter = new SectionAdapter(mainActivity, userInfo);
        sectionAdapter.setOnTemplateClickListener(new TemplateClickListener(this));
        CustomRecyclerView sectionList = rootView.findViewById(R.id.section_list);
        sectionList.setLayoutManager(layoutManager);
        sectionList.setAdapter(sectionAdapter);
        templateAdapter = new TemplateAdapter(mainActivity, userInfo, sectionedImages, position);
        templateAdapter.setOnTemplateClickListener(new TemplateClickListener(this));
        templateAdapter.setAdapterCallback(new TemplateAdapterCallback(templateAdapter));
        recyclerView.setAdapter(templateAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager
                = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

    }

    /**
     * Null input and templates with isOffline 1 whose isSvgDone is not 1 are ignored. Otherwise
     * the first match wins: a subscribed user, a type 100 user, or a template already unlocked by
     * a reward (isSubscriptionUsed 1) opens at once; a type 200 user gets the popup only for
     * premium; anyone else gets it for video and premium. Example: a video template (saleType 1)
     * opens directly for a type 200 user but shows the popup for an unsubscribed user of any other
     * type.
     */
    public void onTemplateSelected(ImgInfo img) {
        if (img == null || (img.isOffline == 1 && img.isSvgDone != 1)) {
            return;
        }

        selectedImg = img;
        // Each selection starts unwatched, so a video tap made for an earlier template does not
        // excuse closing this popup.
        videoWatched = false;

        if ((userInfo != null && userInfo.isUserSubscription()) || ((userInfo != null) && userInfo.getUserType() == 100) || img.isSubscriptionUsed == 1) {
            openPathActivity(img, false);
        } else if (userInfo != null && userInfo.getUserType() == 200) {
            if (img.saleType == SaleType.premiumType) {
                showRewardPopup(img);
            } else {
                openPathActivity(img, false);
            }
        } else if (img.saleType == SaleType.videoType) {
            showRewardPopup(img);
        } else if (img.saleType == SaleType.premiumType) {
            showRewardPopup(img);
        } else {
            openPathActivity(img, false);
        }

    }

    private void openPathActivity(ImgInfo img, boolean fromReward) {
        if (mainActivity != null) {
            hasBeenVisible = false;
        }

        // PathActivity receives the template, whether it was unlocked by this reward, and from set
        // to false; the host Activity is then finished, so it is not left on the back stack.
        Intent intent = new Intent(getActivity(), PathActivity.class);
        intent.putExtra("svg_path", img);
        intent.putExtra("enter_with_reward", fromReward);
        intent.putExtra("from", false);
        mainActivity.startActivity(intent);
        PaintByNumberApplication.onTemplateOpened();
        getActivity().finish();
    }

    /**
     * Clears all four section lists first, so repeated calls rebuild instead of appending. Nothing
     * past parsing runs when the asset parses to null or an empty list; Gson returns null for
     * empty input, as when readLocalTemplate read nothing.
     */
    private void loadTemplates() {
        sectionedImages.clear();
        displayImages.clear();
        typeNames.clear();
        displayNames.clear();
        Gson gson = new Gson();
        StringBuilder jsonRawBuilder = readLocalTemplate();
        String jsonRaw = String.valueOf(jsonRawBuilder);


        List<SvgImg> imgs = gson.fromJson(jsonRaw,
                new SvgListTypeToken(this).getType());

        if (imgs != null && imgs.size() != 0) {
            for (int i = 0; i < imgs.size(); i++) {
                // Replaces each section's name with the localized string for type_1 through
                // type_10; any other type id keeps the name from the asset.
                if (imgs.get(i).typeId.equals("type_1")) {
                    imgs.get(i).name = getResources().getString(R.string.type_1);
                } else if (imgs.get(i).typeId.equals("type_2")) {
                    imgs.get(i).name = getResources().getString(R.string.type_2);
                } else if (imgs.get(i).typeId.equals("type_3")) {
                    imgs.get(i).name = getResources().getString(R.string.type_3);
                } else if (imgs.get(i).typeId.equals("type_4")) {
                    imgs.get(i).name = getResources().getString(R.string.type_4);
                } else if (imgs.get(i).typeId.equals("type_5")) {
                    imgs.get(i).name = getResources().getString(R.string.type_5);
                } else if (imgs.get(i).typeId.equals("type_6")) {
                    imgs.get(i).name = getResources().getString(R.string.type_6);
                } else if (imgs.get(i).typeId.equals("type_7")) {
                    imgs.get(i).name = getResources().getString(R.string.type_7);
                } else if (imgs.get(i).typeId.equals("type_8")) {
                    imgs.get(i).name = getResources().getString(R.string.type_8);
                } else if (imgs.get(i).typeId.equals("type_9")) {
                    imgs.get(i).name = getResources().getString(R.string.type_9);
                } else if (imgs.get(i).typeId.equals("type_10")) {
                    imgs.get(i).name = getResources().getString(R.string.type_10);
                }
            }

            List<String> typeIds = new ArrayList<>();
            List<String> typeNames = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {

                for (ImgInfo img : imgs.get(i).templates) {
                    ImgInfo imgInfo = new ImgInfo();
                    imgInfo.typeName = imgs.get(i).name;
                    imgInfo.typeId = imgs.get(i).typeId;
                    // The id is the template name parsed as a long, so every name in the asset
                    // must be a decimal integer: "1024" gives id 1024, anything else makes
                    // parseLong throw NumberFormatException.
                    imgInfo.id = Long.parseLong(img.name);
                    imgInfo.name = img.name;
                    imgInfo.saleType = img.saleType;
                    imgInfo.isOffline = 0;
                    dao.add(imgInfo);
                }

                typeIds.add(imgs.get(i).typeId);
                typeNames.add(imgs.get(i).name);
            }

            for (int i = 0; i < typeIds.size(); i++) {
                // Each section is read back from the database by type id, so it holds every stored
                // row of that type, not only the ones just added.
                sectionedImages.add(i, new ArrayList<ImgInfo>(dao.queryByTypeId(typeIds.get(i))));
                this.typeNames.add(i, typeNames.get(i));
            }

            // Sections are shown without type_0 now; showTypeZeroSection replaces them later if
            // type_0 rows exist.
            templateAdapter.notifyDataSetChanged();
            sectionAdapter.setSections(sectionedImages, this.typeNames);

            TimeTable timeTable = dao.getLasteTime();
            df.setTimeZone(TimeZone.getTimeZone("GMT-8"));
            if (timeTable == null) {
                fetchSvgList("2018-12-12");
            } else {
                try {
                    long lastTime = df.parse(timeTable.time).getTime();
                    // Formatting then reparsing turns now into the start of today, so whole days
                    // are compared. Example: saved day D and today D+1 gives lastTime < todayTime,
                    // so templates from D on are fetched; when today is D, the stored rows are
                    // shown instead.
                    long todayTime = df.parse(df.format(new Date())).getTime();
                    if (lastTime < todayTime) {
                        fetchSvgList(timeTable.time);
                    } else {
                        showTypeZeroSection();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Acts only on the first visible hint while the fragment is added; hasBeenVisible then blocks
     * later hints until openPathActivity clears it, and firstLoad is switched off on that first
     * pass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !hasBeenVisible && isAdded()) {
            hasBeenVisible = true;
            if (mainActivity != null) {
                if (!firstLoad) {


                }

                if (firstLoad) {
                    firstLoad = false;
                }
            }
        }
    }

    private void resetState() {

    }

    /**
     * Builds displayImages as the type_0 rows followed by every section of sectionedImages, with
     * displayNames in step, and hands both to sectionAdapter; with no type_0 rows it returns
     * early. The lists aren't cleared here, as loadTemplates clears them first. Example: with
     * three sections the loop runs i from 0 to 3, putting type_0 at index 0 and section i-1 at
     * index i.
     */
    private void showTypeZeroSection() {
        Collection<ImgInfo> coll = dao.queryByTypeId("type_0");
        if (coll == null || coll.size() <= 0) {
            return;
        }
        ArrayList<ImgInfo> zeroList = new ArrayList<>(coll);

        for (int i = 0; i < sectionedImages.size() + 1; i++) {
            if (i == 0) {
                displayImages.add(0, zeroList);
                displayNames.add(0, getString(R.string.type_0));
            } else {
                displayImages.add(i, sectionedImages.get(i - 1));
                displayNames.add(i, typeNames.get(i - 1));
            }
        }

        sectionAdapter.setSections(displayImages, displayNames);
    }

    /**
     * Requests templates from startTime to endTime on the io scheduler and handles the reply on
     * the main thread. Errors and unsuccessful replies leave the saved date unchanged, so the next
     * loadTemplates requests the same start again.
     */
    private void fetchSvgList(String startTime) {
        // endTime is tomorrow's date, now plus 86,400,000 ms formatted in GMT-8, and it is what
        // gets saved: after a fetch on day D the saved date is D+1, so no fetch runs on D+1 and
        // the fetch on D+2 starts from D+1.
        final String endTime = df.format(System.currentTimeMillis() + 24 * 60 * 60 * 1000);

        RetrofitClient.getService().getSvgList(200, startTime, endTime, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseInfo>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseInfo value) {
                        handleInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleInfo(BaseInfo value) {
                        processInfo(value);
                    }

                    public void processInfo(BaseInfo value) {
                        if (value == null || !value.success || value.data == null) {
                            return;
                        }
                        for (ImgInfo img : value.data) {
                            // Server rows are marked isOffline 1, which onTemplateSelected checks
                            // against isSvgDone and showRewardPopup uses to pick the preview file.
                            img.isOffline = 1;
                            dao.add(img);
                        }
                        saveUpdateTime(endTime);
                        showTypeZeroSection();
                    }
                });
    }

    /**
     * Keeps a single time row: when none exists one is created with id 1 and name "time"; either
     * way its time becomes endTime before updateTime writes it.
     */
    private void saveUpdateTime(String endTime) {

        TimeTable svgUpdateTime = dao.getLasteTime();
        if (svgUpdateTime == null) {
            svgUpdateTime = new TimeTable();
            svgUpdateTime.id = 1L;
            svgUpdateTime.time = endTime;
            svgUpdateTime.tname = "time";

        } else {
            svgUpdateTime.time = endTime;

        }

        dao.updateTime(svgUpdateTime);
    }

    /**
     * Joins the asset's lines with no separator, which JSON tolerates. An IOException is printed
     * and whatever was read so far is returned, possibly nothing. The fragment must be attached,
     * since getActivity() is used.
     */
    private StringBuilder readLocalTemplate() {

        StringBuilder jsonRawBuilder = new StringBuilder();
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(getActivity().getAssets().open("localTemplate.json")));

            String line;
            while ((line = in.readLine()) != null) {
                jsonRawBuilder.append(line);
            }
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonRawBuilder;
    }

    private void showRewardPopup(ImgInfo img) {
        // The popup and its views are built once and kept; later calls only refresh state, badge
        // and preview.
        if (popupWindow == null) {
            View contentView;
            int width;
            int rewardImgWidth;
            if (ScreenUtil.isPad(getActivity())) {
                contentView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.dialog_share_pad, null);
                // The square card is the screen width minus a fixed margin, dpToPx of 464 on
                // tablets and of 92 on phones. Example: on a 1080-pixel-wide phone where
                // dpToPx(92) is 276, the card is 804 pixels square.
                rewardImgWidth = (ScreenUtil.getScreenWidth(mainActivity) - ScreenUtil.dpToPx(mainActivity, 464));
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                contentView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.dialog_share, null);
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                rewardImgWidth = (ScreenUtil.getScreenWidth(mainActivity) - ScreenUtil.dpToPx(mainActivity, 92));
            }

            popupWindow = new PopupWindow(
                    contentView, width, ViewGroup.LayoutParams.MATCH_PARENT);

            // Disabling clipping lets the full-screen popup extend past the screen bounds.
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.anim_popupWindow);

            View rewardImgView = contentView.findViewById(R.id.id_card);
            rewardImgView.getLayoutParams().width = rewardImgWidth;
            rewardImgView.getLayoutParams().height = rewardImgWidth;

            videoLayout = contentView.findViewById(R.id.id_video_layout);
            imagePreview = contentView.findViewById(R.id.id_img);
            loadingBar = contentView.findViewById(R.id.id_template_video_loading_pb);
            watchVideoButton = contentView.findViewById(R.id.id_video_bt);
            dismissButton = contentView.findViewById(R.id.id_pop_dismiss);
            freeBadge = contentView.findViewById(R.id.id_is_free);

            dismissButton.setOnClickListener(this);
            videoLayout.setOnClickListener(this);
            videoControls = contentView.findViewById(R.id.id_video_layout_ll);

        }


        // Reset on every show, because a video tap on an earlier showing left the button hidden
        // and the spinner visible.
        watchVideoButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        videoControls.setVisibility(View.VISIBLE);
        dismissButton.setVisibility(View.VISIBLE);
        // Type 200 users see img_18 only on premium templates; others see img_18 on video and
        // img_19 on premium; any other sale type shows no badge.
        if (userInfo != null && userInfo.getUserType() == 200) {
            if (img.saleType == SaleType.premiumType) {
                freeBadge.setVisibility(View.VISIBLE);
                freeBadge.setImageResource(R.drawable.img_18);
            } else {
                freeBadge.setVisibility(View.GONE);
            }
        } else {

            if (img.saleType == SaleType.videoType) {
                freeBadge.setVisibility(View.VISIBLE);
                freeBadge.setImageResource(R.drawable.img_18);
            } else if (img.saleType == SaleType.premiumType) {
                freeBadge.setVisibility(View.VISIBLE);
                freeBadge.setImageResource(R.drawable.img_19);
            } else {
                freeBadge.setVisibility(View.GONE);
            }
        }
        if (mainActivity != null) {
            final String destPath = mainActivity.getFilesDir().getAbsolutePath();
            String svgFileName = img.name;

            // Both file variables resolve to filesDir/name; isOffline chooses which one is loaded,
            // and nothing is loaded when the file does not exist.
            File svgFile = new File(destPath + "/" + svgFileName);
            String imgFileName = img.name;
            File imgFile = new File(destPath + "/" + imgFileName);
            if (img.isOffline == 0) {
                if (imgFile.exists()) {
                    Glide.with(getActivity())
                            .load(imgFile)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imagePreview);
                }
            } else if (img.isOffline == 1) {
                if (svgFile.exists()) {
                    Glide.with(getActivity())
                            .load(svgFile)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(imagePreview);
                }
            }
            popupWindow.showAtLocation(mainActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }


    }

    private void checkActivity() {
        if (mainActivity != null) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Marks the video watched at tap time, shows the spinner and registers the reward
            // listener. The ad is shown now if already loaded; otherwise onRewardAdLoaded shows it
            // later, as long as isLoadingVideo is still true.
            case R.id.id_video_layout:

                videoWatched = true;

                resetState();
                showVideoLoading();
                AdManager.getInstance().setRewardListener(new TemplateRewardListener(this));
                if (AdManager.getInstance().isRewardLoaded()) {
                    AdManager.getInstance().showRewardAd();
                }
                break;
            // Closing here goes through updateVideoWatchCount, which counts it as skipped unless
            // the video area was tapped.
            case R.id.id_pop_dismiss:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    updateVideoWatchCount();
                }
                break;

        }
    }

    private void showVideoLoading() {
        watchVideoButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * True only while the popup is on screen with its spinner visible, the state a video tap
     * leaves it in.
     */
    private boolean isLoadingVideo() {
        return popupWindow != null
                && popupWindow.isShowing()
                && loadingBar != null
                && loadingBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns whether a showing popup was closed, so the caller can tell if the event was used;
     * the dismissal counts like a dismiss-button tap.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            updateVideoWatchCount();
            return true;
        }
        return false;
    }

    /**
     * Reloads the user record, then for a type 200 user who closed the popup without tapping the
     * video, adds one to the not-watched count and saves it. When the count reaches the value from
     * FirebaseControlUtils.getAndroidRewardCheck, the user becomes type 100, whom
     * onTemplateSelected lets open every template directly. Example: with a value of 3, the third
     * such dismissal switches the user.
     */
    private void updateVideoWatchCount() {
        if (dao != null) {
            userInfo = dao.getPaintByNumberInfoBean();
        }
        if (userInfo != null && userInfo.getUserType() == 200 && !videoWatched) {
            userInfo.setNotWatchVideoCount(userInfo.getNotWatchVideoCount() + 1);
            // Together the two comparisons mean at least the threshold, so a count already past it
            // also switches.
            if (userInfo.getNotWatchVideoCount() == FirebaseControlUtils.getAndroidRewardCheck(mainActivity)
                    || userInfo.getNotWatchVideoCount() > FirebaseControlUtils.getAndroidRewardCheck(mainActivity)) {
                userInfo.setUserType(100);

                if (dao != null) {
                    dao.updatePain(userInfo);
                }
                refreshUserInfo();

                if (mainActivity != null) {
                }
            } else {
                if (dao != null) {
                    dao.updatePain(userInfo);
                }
            }

        }
    }

    /**
     * Creates dao itself when initViews hasn't run; sectionAdapter must exist by the time a user
     * record is found.
     */
    public void syncUserInfo() {
        if (dao == null) {
            dao = new DBDaoUtils(mainActivity);
        }
        userInfo = dao.getPaintByNumberInfoBean();
        if (userInfo != null) {
            sectionAdapter.setUserInfo(userInfo);

        }
    }

    /**
     * Subclassing TypeToken records List<SvgImg> as the generic superclass, which lets Gson
     * deserialize the list with its element type.
     */
    class SvgListTypeToken extends TypeToken<List<SvgImg>> {

        TemplateFragment fragment;

        SvgListTypeToken(TemplateFragment fragment) {
            this.fragment = fragment;
        }
    }

    class TemplateClickListener implements ImgInfoCallback {

        TemplateFragment fragment;

        TemplateClickListener(TemplateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onImgInfo(ImgInfo imgInfo) {
            fragment.onTemplateSelected(imgInfo);
        }
    }

    class TemplateRewardListener implements RewardAdListener {


        TemplateFragment fragment;

        TemplateRewardListener(TemplateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRewardAdLoaded(String placeId) {
            LogUtil.log("CJY==templateFragment", "onRewardAdLoaded");
            // Shows the ad only while the popup still waits with its spinner, so a load finishing
            // after the popup closed shows nothing.
            if (fragment.isLoadingVideo()) {
                AdManager.getInstance().showRewardAd();
            }
        }

        @Override
        public void onRewardAdLoadFailed(String placeId, String errorCode, String errorMessage) {
            LogUtil.log("CJY==templateFragment", "onRewardAdLoadFailed");
        }

        @Override
        public void onReward(String placeId) {
            LogUtil.log("CJY==templateFragment", "onReward");
            // Dismissed directly, not through dismissPopup, so no skip is counted.
            if (fragment.popupWindow != null) {
                fragment.popupWindow.dismiss();
            }

            if (fragment.selectedImg != null) {
                // Saving isSubscriptionUsed 1 lets onTemplateSelected open this template directly
                // once its stored row is read back.
                fragment.selectedImg.isSubscriptionUsed = 1;
                fragment.dao.updateImgeInfo(fragment.selectedImg);
                fragment.openPathActivity(fragment.selectedImg, true);
            }

        }

        @Override
        public void onRewardAdOpened(String placeId) {
            LogUtil.log("CJY==templateFragment", "onRewardAdOpened");

            if (fragment.mainActivity != null) {
            }

            if (fragment.popupWindow != null) {
                fragment.popupWindow.dismiss();
            }
        }
    }
}
