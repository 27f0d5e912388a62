/*
 * Shows videos as list rows. The first row uses a larger top layout and asks for its image with
 * getImage(true). Each row shows its title and a formatted duration, and every row after the first
 * also shows a description. Poster images load in an AsyncTask. Each bind stamps the poster view
 * with a fresh UUID tag, and a finished download is drawn only if the tag still matches, so a
 * recycled view does not show an older row's image. Tapping a row starts VideoPlayerActivity with
 * that video as the "VIDEO" parcelable extra.
 */
package com.Zalrafen.BenIQ.Videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.activities.VideoPlayerActivity;
import com.Zalrafen.BenIQ.api.model.Video;
import com.Zalrafen.BenIQ.api.model.Videos;

import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class VideosAdapter extends ArrayAdapter<Video> {
    private LayoutInflater mInflater;
    private Context mContext;
    private Videos videos;
    private VideosFragment videosFragment;
    MediaController mediaController;
    private View rootView;

    public VideosAdapter(Context mContext, Videos videos, VideosFragment videosFragment) {
        // The count and the items below are read from videos.getVideos() on each call rather than
        // from the list handed to the superclass here.
        super(mContext, R.layout.new_generic_list_holder, videos.getVideos());
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        this.videos = videos;
        this.videosFragment = videosFragment;
    }

    /**
     * A null video list is treated as zero rows.
     */
    public int getCount() {
        if (this.videos.getVideos() != null) {
            return this.videos.getVideos().size();
        }
        return 0;
    }

    /**
     * Returns null instead of throwing when the list is null or the position is at or past its
     * end.
     */
    public Video getItem(int position) {
        if (this.videos.getVideos() == null || this.videos.getVideos().size() <= position) {
            return null;
        }
        return this.videos.getVideos().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is type 1 and every other row is type 0, which matches the two types reported
     * below. The ListView therefore never hands the top layout to a standard row, or the reverse.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is only filled when a row is inflated; a recycled row brings its own holder
        // from its tag.
        ViewHolder holder = new ViewHolder();
        View rowView = convertView;
        if (rowView == null) {
            if (position == 0) {
                rowView = this.mInflater.inflate(R.layout.new_row_video_top, parent, false);
            } else {
                rowView = this.mInflater.inflate(R.layout.new_row_video, parent, false);
            }
            holder.video_detail = (TextView) rowView.findViewById(R.id.video_detail);
            holder.video_title = (TextView) rowView.findViewById(R.id.video_title);
            holder.video_length = (TextView) rowView.findViewById(R.id.video_length);
            holder.video_poster = (ImageView) rowView.findViewById(R.id.video_poster_image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final Video item = getItem(position);
        holder.video_title.setText(item.getName());
        if (position > 0) {
            holder.video_detail.setText(item.description);
        }
        // Example: a duration of 3725 gives hours 1, seconds 3725 % 60 = 5 and minutes 62 % 60 =
        // 2, shown as "01:02:05". A duration of 125 has no hours and shows as "02:05".
        int hours = (int) (item.duration / 3600);
        String secs = String.format("%02d", ((int) item.duration) % 60);
        String mins = String.format("%02d", ((int) (item.duration / 60)) % 60);
        String hrs = String.format("%02d", hours);
        if (hours > 0) {
            holder.video_length.setText(hrs + ":" + mins + ":" + secs);
        } else {
            holder.video_length.setText(mins + ":" + secs);
        }
        // The new tag must be set before DownloadImageTask is created, because the task records
        // the tag in its constructor. The poster shows black until a matching download finishes.
        final String unique_id= UUID.randomUUID().toString();
        holder.video_poster.setTag(unique_id);
        holder.video_poster.setImageDrawable(new ColorDrawable(Color.BLACK));
        if (position == 0) {
            final ViewHolder finalHolder = holder;
            // The top row's download starts 500 ms later through a Handler on the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new DownloadImageTask(finalHolder.video_poster).execute(item.getImage(true));
                }
            }, 500);
        } else {
            new DownloadImageTask(holder.video_poster).execute(item.getImage(false));
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity contextActivity = VideosAdapter.this.videosFragment.getActivity();
                Intent i = new Intent(contextActivity, VideoPlayerActivity.class);
                Bundle b = new Bundle();
                // The video is looked up by position in the list at the time of the click.
                b.putParcelable("VIDEO", VideosAdapter.this.videos.getVideos().get(position));
                i.putExtras(b);
                contextActivity.startActivity(i);
            }
        });
        return rowView;
    }

    private static class ViewHolder {
        TextView video_detail;
        TextView video_length;
        ImageView video_poster;
        TextView video_title;

        private ViewHolder() {
        }
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        String uniqueId;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
            this.uniqueId = (String) bmImage.getTag();
        }

        /**
         * On any failure the error is logged and null is returned, and a null result is never
         * drawn.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Only apply the image if the view still carries the tag it had when the download started.
            boolean tagMatches = ((String) this.bmImage.getTag()).equals(this.uniqueId);
            if (this.bmImage != null && this.bmImage.isShown() && result != null && tagMatches) {
                this.bmImage.setImageBitmap(result);
            }
        }
    }
}
