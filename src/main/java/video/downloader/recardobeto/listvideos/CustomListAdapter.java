/*
 * Binds a list of LocalVideo items to rows of custom_list_layout, and each row shows the item's
 * thumbnail bitmap and name. The ListView calls getView for each visible position and passes back
 * a recycled row when it has one.
 */
package video.downloader.recardobeto.listvideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import video.downloader.recardobeto.R;

public class CustomListAdapter extends ArrayAdapter<LocalVideo>
{
    Context context;
    ArrayList<LocalVideo> localvideos;
    int resource;

    public CustomListAdapter(Context context, int resource, ArrayList<LocalVideo> objects)
    {
        super(context, resource, objects);
        this.context = context;
        this.localvideos = objects;
        this.resource = resource;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are inflated only when the list has no row to recycle. A recycled row already holds
        // both views, so only their contents are replaced.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            convertView = inflater.inflate( R.layout.custom_list_layout, null, true);
        }

        LocalVideo localvideo = getItem(position);

        ImageView thmb = convertView.findViewById(R.id.imagevideoID);
        thmb.setImageBitmap(localvideo.getImage());

        TextView nameVideo = convertView.findViewById(R.id.namevideoID);
        nameVideo.setText(localvideo.getVideoname());

        return convertView;
    }
}
