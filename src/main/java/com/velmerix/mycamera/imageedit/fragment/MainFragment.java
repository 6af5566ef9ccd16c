/*
 * Builds the home screen: a three-page image carousel with three indicator icons, plus two
 * horizontal lists of template and filter thumbnails. setUpView looks up the views and configures
 * the list layouts, and setUpData then fills the carousel and the lists, so setUpView has to run
 * first. The carousel reports page selections and scroll-state changes to the ImageHandler, which
 * receives this fragment wrapped in a WeakReference. The page listener also moves the highlight
 * between the three indicator icons.
 */
package com.velmerix.mycamera.imageedit.fragment;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velmerix.mycamera.imageedit.BaseFragment;
import com.velmerix.mycamera.imageedit.R;
import com.velmerix.mycamera.imageedit.handler.ImageHandler;
import com.velmerix.mycamera.imageedit.maindata.ImageAdapter;
import com.velmerix.mycamera.imageedit.maindata.LatestTemplateAdapter;
import com.velmerix.mycamera.imageedit.maindata.MyItemDecorator;
import com.velmerix.mycamera.imageedit.maindata.RecommendedMaterialAdapter;
import com.velmerix.mycamera.imageedit.view.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    public static final String LOG_TAG = "MainFragment";

    private View view;
    private Context context;

    public ViewPager mViewPager;

    /**
     * Built when the fragment is constructed, so the pager listener and setmViewPager can post to
     * it as soon as the carousel exists.
     */
    public  ImageHandler handler = new ImageHandler(new WeakReference<>(this));

    private ImageView screen_img_personal;

    private RecyclerView latestTemplateRv;
    private RecyclerView recommendedMaterialRv;
    private ArrayList formPlateList;
    private ArrayList filterList;
    private LinearLayoutManager latestTemplateLayoutManager;
    private LinearLayoutManager recommendedMaterialLayoutManager;

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView threeImage;

    @Override
    protected void setUpView() {
        view = getView();
        context = getMContext();

        mViewPager = view.findViewById(R.id.viewpages);
        firstImage = view.findViewById(R.id.first_image);
        secondImage = view.findViewById(R.id.second_image);
        threeImage = view.findViewById(R.id.three_image);

        latestTemplateRv = view.findViewById(R.id.latest_template_rv);
        recommendedMaterialRv = view.findViewById(R.id.recommended_material_rv);

        // Only the template list gets this decoration; the recommended list is laid out without
        // it.
        MyItemDecorator dividerItemDecoration= new MyItemDecorator(9);

        // Both lists use horizontal LinearLayoutManagers, so their thumbnails scroll sideways in a
        // single row.
        latestTemplateLayoutManager =new LinearLayoutManager(context);
        latestTemplateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        latestTemplateRv.addItemDecoration(dividerItemDecoration);
        latestTemplateRv.setLayoutManager(latestTemplateLayoutManager);

        recommendedMaterialLayoutManager =new LinearLayoutManager(context);
        recommendedMaterialLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendedMaterialRv.setLayoutManager(recommendedMaterialLayoutManager);

    }

    @Override
    protected void setUpData() {

        setmViewPager();

        // The lists are raw ArrayLists of mipmap resource ids, stored as Integer elements and
        // passed straight to the adapters.
        formPlateList = new ArrayList();
        formPlateList.add(R.mipmap.form_plate_1);
        formPlateList.add(R.mipmap.form_plate_1);
        formPlateList.add(R.mipmap.form_plate_2);
        formPlateList.add(R.mipmap.form_plate_3);
        formPlateList.add(R.mipmap.form_plate_4);
        formPlateList.add(R.mipmap.form_plate_5);
        formPlateList.add(R.mipmap.form_plate_6);

        filterList = new ArrayList();
        filterList.add(R.mipmap.filter_1);
        filterList.add(R.mipmap.filter_1);
        filterList.add(R.mipmap.filter_2);
        filterList.add(R.mipmap.filter_3);
        filterList.add(R.mipmap.filter_4);
        filterList.add(R.mipmap.filter_5);
        filterList.add(R.mipmap.filter_6);

        LatestTemplateAdapter latestTemplateAdapter = new LatestTemplateAdapter(context,formPlateList);
        RecommendedMaterialAdapter recommendedMaterialAdapter = new RecommendedMaterialAdapter(context,filterList);

        latestTemplateRv.setAdapter(latestTemplateAdapter);
        recommendedMaterialRv.setAdapter(recommendedMaterialAdapter);

    }

    private void setmViewPager() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With a null parent, inflate returns the layout's root view itself, so the cast needs
        // that root to be an ImageView. Layout parameters declared on the root are not applied,
        // because there is no parent to build them from.
        ImageView view1 = (ImageView) inflater.inflate(R.layout.viewpager_item, null);
        ImageView view2 = (ImageView) inflater.inflate(R.layout.viewpager_item, null);
        ImageView view3 = (ImageView) inflater.inflate(R.layout.viewpager_item, null);

        // Glide applies CenterCrop first and then GlideRoundTransform(10), in the order given. The
        // same drawable serves as the placeholder while the transformed image loads.
        Glide.with(context).load(R.mipmap.rotation_seeding_1)
                .transform(new CenterCrop(),new GlideRoundTransform(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.rotation_seeding_1).into(view1);

        Glide.with(context).load(R.mipmap.rotation_seeding_2)
                .transform(new CenterCrop(),new GlideRoundTransform(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.rotation_seeding_2).into(view2);

        Glide.with(context).load(R.mipmap.rotation_seeding_3)
                .transform(new CenterCrop(),new GlideRoundTransform(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.rotation_seeding_3).into(view3);

        ArrayList<ImageView> imageViews = new ArrayList<>();
        imageViews.add(view1);
        imageViews.add(view2);
        imageViews.add(view3);

        ImageAdapter mAdapter = new ImageAdapter(context, imageViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected page index travels in arg1 of MSG_PAGE_CHANGED, and arg2 is 0.
                handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, i, 0));

                // All three indicators are reset first, so after the branch below exactly one of
                // them shows the selected icon.
                firstImage.setBackgroundResource(R.mipmap.latest_template_ic);
                secondImage.setBackgroundResource(R.mipmap.latest_template_ic);
                threeImage.setBackgroundResource(R.mipmap.latest_template_ic);

                // Java keeps the sign in %, so page 0 gives -1, and the i==0 test catches that
                // case. For later pages the highlight follows i % 3: page 1 gives 0 and lights the
                // second icon, page 2 gives 1 and lights the third, page 3 gives 2 and lights the
                // first, and page 4 gives 0 and lights the second again.
                int selectedCurrent = (i - 1) % 3;
                if (selectedCurrent==2 || i==0){
                    firstImage.setBackgroundResource(R.mipmap.latest_template_selected_ic);
                }else if (selectedCurrent==0){
                    secondImage.setBackgroundResource(R.mipmap.latest_template_selected_ic);
                }else if (selectedCurrent==1){
                    threeImage.setBackgroundResource(R.mipmap.latest_template_selected_ic);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // pause auto scrolling while the user drags
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);

                        break;

                    case ViewPager.SCROLL_STATE_IDLE:

                        // resume auto scrolling after a delay
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                        break;
                    // SCROLL_STATE_SETTLING lands here, and the handler gets no message for it.
                    default:

                        break;
                }

            }
        });
        // Sent once, after the adapter and the page listener have been attached to mViewPager.
        handler.sendEmptyMessage(ImageHandler.MSG_BREAK_SILENT);

    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.main_fragment;
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){
            default:
                break;
        }
    }



}
