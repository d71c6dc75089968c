/*
 * Shows one image whose URL comes from the fragment's "imgurl" argument. URLs ending in "gif" are
 * loaded as animated GIFs with source-data disk caching, and any others as a still bitmap.
 */
package peldedex.youda.com.peldedex.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import peldedex.youda.com.peldedex.R;

public class PicFragment extends Fragment {
    String imgurl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.picfrgview,null);
        ImageView imageView=(ImageView)view.findViewById(R.id.imglist);
        // Must run before the URL check below, as it is the only place imgurl is set.
        getData();

        // The suffix test is case-sensitive, so "a.GIF" loads as a still bitmap.
        if (imgurl.endsWith("gif")){
            Glide.with(getActivity())
                    .load(imgurl)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }else{
            Glide.with(getActivity()).load(imgurl).asBitmap().into(imageView);
        }

        return view;
    }

    public void getData(){
        Bundle bundle=getArguments();
        if (bundle!=null){
            imgurl=bundle.getString("imgurl");
        }
    }
}
