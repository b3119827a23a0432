package com.norlafen.ashtar.lbg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlafen.ashtar.R;
import com.norlafen.ashtar.classes.force;

import java.util.List;

/**
 * RecyclerView adapter for car types. It keeps the given list itself, not a copy, so changes to
 * that list show only after a notify call.
 */
public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.ViewHolder> {

    private List<cartypea> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context ctx;

    // data is passed into the constructor
    public HorizontalListAdapter(Context context, List<cartypea> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        ctx = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lbg_car, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the row when it is displayed
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mData.get(position).name);
        // Shows the minimum trip cost followed by the sar string. For example, 10 gives "10.0 "
        // plus the sar text.
        holder.price.setText(mData.get(position).car_price_min_cost + " " + ctx.getString(R.string.sar));
        force.simg(holder.img, mData.get(position).img, ctx);

        // selected 0 gives plain black text and any other value gives the black_btn background
        // with white text. Both branches set both properties so a reused holder keeps nothing from
        // an earlier row.
        if (mData.get(position).selected == 0) {
            holder.name.setBackgroundResource(R.drawable.transparent);
            holder.name.setTextColor(Color.BLACK);
        } else {
            holder.name.setBackgroundResource(R.drawable.black_btn);
            holder.name.setTextColor(Color.WHITE);
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores the views of one row and forwards its clicks
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, price;
        private ImageView img;
        private RelativeLayout rl;

        public ViewHolder(View r) {
            super(r);
            img = r.findViewById(R.id.img);
            name = r.findViewById(R.id.lblname);
            price = r.findViewById(R.id.lblprice);
            rl = r.findViewById(R.id.l1);
            // Fonts are applied once when the holder is created, not on each bind.
            force.loopViews(rl);
            r.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending;
            // that value is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public cartypea getItem(int id) {
        // Throws IndexOutOfBoundsException for an id outside 0..size-1.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
