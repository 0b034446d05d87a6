// Stand-in for the CarouselView library's CarouselView: a ViewPager of image pages that asks its
// ImageListener to fill each page it creates and reports a tap on a page to its ImageClickListener.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Unlike the library's CarouselView, this stub shows no page indicator and never turns pages on
 * its own timer.
 */
public class CarouselView extends FrameLayout {
    private final ViewPager pager;
    private int pageCount;
    private ImageListener imageListener;
    private ImageClickListener imageClickListener;

    /**
     * The AttributeSet only reaches FrameLayout; the library's own XML attributes, such as the
     * slide interval, are not read.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageListener == null ? 0 : pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE; // pages are filled again after every change
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onClick(position);
                        }
                    }
                });
                container.addView(imageView);
                imageListener.setImageForPosition(position, imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Only stores the listener: the pages are filled again when setPageCount comes. */
    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
