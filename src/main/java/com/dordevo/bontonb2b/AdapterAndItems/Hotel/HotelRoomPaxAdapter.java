/*
 * Lists the guests of a hotel booking, one row each, grouped by room through groupId. A room's
 * first row also shows "Room n: name" with meal info and refund status; each row is labelled
 * "Child (age yrs)" for an age-asked guest or "Adult n" numbered within its room, and names the
 * guest or says "Add guest". Taps go to an optional SetOnItemClick with the row's current
 * position.
 */
package com.dordevo.bontonb2b.AdapterAndItems.Hotel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.R;

import java.util.ArrayList;

/**
 * One row per guest: the room title on a room's first row, then "Adult n" or "Child (age)" with
 * the guest's name, or "Add guest" until the form returned one. A tap reports the row position.
 */
public class HotelRoomPaxAdapter extends RecyclerView.Adapter<HotelRoomPaxAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HotelRoomPaxItems> arrayList;
    private Activity activity;
    private SetOnItemClick onItemClick;

    public interface SetOnItemClick {
        void onItemClick(int pos);

        void onItemRemoved();
    }

    public HotelRoomPaxAdapter(Context context, ArrayList<HotelRoomPaxItems> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void SetOnItemClickListner(SetOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_hotel_room_pax, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HotelRoomPaxItems item = arrayList.get(position);

        if (item.isShowRoomTitle()) {
            // groupId counts from 0, so groupId 0 shows "Room 1: …", and refundable picks
            // "Refundable" or "Non Refundable".
            holder.txtRoomTitle.setText("Room " + (item.getGroupId() + 1) + ": " + item.getRoomName() + "\n" + item.getMealInfo()
                    + " · " + (item.isRefundable() ? "Refundable" : "Non Refundable"));
            holder.txtRoomTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtRoomTitle.setVisibility(View.GONE);
        }

        if (item.isAskForAge()) {
            holder.txtLabel.setText("Child (" + item.getAge() + " yrs)");
        } else {
            // Adults are numbered within their room.
            int number = 1;
            // Counts earlier rows of the same room that are not child rows. Rows [room 0 adult,
            // room 0 adult, room 0 child, room 1 adult] give "Adult 1", "Adult 2", the child
            // label, then "Adult 1", since position 3 finds no earlier room-1 adult. The scan
            // covers all earlier rows on each bind.
            for (int i = 0; i < position; i++) {
                if (arrayList.get(i).getGroupId() == item.getGroupId() && !arrayList.get(i).isAskForAge()) {
                    number++;
                }
            }
            holder.txtLabel.setText("Adult " + number);
        }

        // A null or empty first name both show "Add guest"; otherwise title, first and last name.
        holder.txtName.setText(Helper.isNullOrEmpty(item.getfName()) ? "Add guest" : item.getTitle() + " " + item.getfName() + " " + item.getlName());

        holder.viewPax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, taps are ignored.
                if (onItemClick != null) {
                    // getAdapterPosition is read at tap time, so the reported row follows any
                    // shift since binding.
                    onItemClick.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtRoomTitle, txtLabel, txtName;
        View viewPax;

        public ViewHolder(View itemView) {
            super(itemView);
            txtRoomTitle = itemView.findViewById(R.id.txt_hotel_room_pax_room);
            txtLabel = itemView.findViewById(R.id.txt_hotel_room_pax_label);
            txtName = itemView.findViewById(R.id.txt_hotel_room_pax_name);
            viewPax = itemView.findViewById(R.id.view_hotel_room_pax);
        }
    }
}
