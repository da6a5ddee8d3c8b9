package com.pp.carrom.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pp.carrom.DataModel.ScoreBoardItem;
import com.pp.carrom.R;

import java.util.List;

/**
 * Each row shows only the score board type string of its item; the list passed in is the adapter's
 * backing data.
 */
public class ScoreBoardAdapter extends ArrayAdapter<ScoreBoardItem> {
    Context context;
    public ScoreBoardAdapter(Context context, List<ScoreBoardItem> games) {
        super(context, 0, games);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ScoreBoardItem scoreBoardItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = LayoutInflater.from(context);
            // The closed spinner view uses the header layout while the drop-down uses
            // score_board_item, so both layouts must contain a TextView with id tvScoreBoard.
            convertView = inflater.inflate(R.layout.score_board_header_item, parent, false);
            holder = new ViewHolder();
            holder.tvScoreBoard = (TextView) convertView.findViewById(R.id.tvScoreBoard);
            // Cache the viewHolder object inside the fresh view
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null type into the text "null" instead of throwing; a null
        // item still throws here.
        holder.tvScoreBoard.setText(scoreBoardItem.getScore_board_type() + "");
        // Return the completed view to render on screen
        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ScoreBoardItem scoreBoardItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = LayoutInflater.from(context);
            // Recycled drop-down views come only from drop-down calls, so the holder in the tag
            // always belongs to this layout.
            convertView = inflater.inflate(R.layout.score_board_item, parent, false);
            holder = new ViewHolder();
            holder.tvScoreBoard = (TextView) convertView.findViewById(R.id.tvScoreBoard);
            // Cache the viewHolder object inside the fresh view
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvScoreBoard.setText(scoreBoardItem.getScore_board_type() + "");
        // Return the completed view to render on screen
        return convertView;
    }
    class ViewHolder{
        TextView tvScoreBoard;
    }
}
