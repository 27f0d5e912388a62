package com.Zalrafen.BenIQ.Tutorial;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.util.ImageSanity;

/**
 * A fragment showing a single tutorial page image.
 */
public class ScreenSlidePageFragment extends Fragment {
    /**
     * Size limit passed to ImageSanity.decodeResource for every tutorial page.
     */
    private final int IMAGE_MAX_SIZE = 2048;
    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ScreenSlidePageFragment create(int pageNumber) {
        // The page number travels in the arguments Bundle, which the framework keeps when it
        // recreates the fragment; a constructor parameter would be lost.
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public ScreenSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through create(); otherwise getArguments() returns null here.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.new_fragment_screen_slide_page, container, false);

        // Show the tutorial image for this page.

        if(mPageNumber==0){

            Bitmap bm= ImageSanity.decodeResource("new_tut_image_a", getActivity(), IMAGE_MAX_SIZE);
            ImageView img =(ImageView) rootView.findViewById(R.id.tut_image);
            img.setImageBitmap(bm);
        }
        else
        if(mPageNumber==1){

            Bitmap bm= ImageSanity.decodeResource("new_tut_image_b", getActivity(), IMAGE_MAX_SIZE);
            ImageView img =(ImageView) rootView.findViewById(R.id.tut_image);
            img.setImageBitmap(bm);
        }
        else
        if(mPageNumber==2){

            Bitmap bm= ImageSanity.decodeResource("new_tut_image_c", getActivity(), IMAGE_MAX_SIZE);
            ImageView img =(ImageView) rootView.findViewById(R.id.tut_image);
            img.setImageBitmap(bm);
        }

        // Page numbers other than 0, 1 and 2 reach here with no image set on tut_image.
        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
}
