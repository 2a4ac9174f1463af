/*
 * Feeds a RecyclerView with saved login entries, showing each row's phone number or account name
 * depending on the login type. Taps on a row or on its delete button go to the listeners set
 * through the setters. setData and setLoginType both change what rows display, so each calls
 * notifyDataSetChanged to rebind every visible row.
 */
package com.tortenex.gamecenter.view.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录下拉列表Adapter
 */
public class DropDownAdapter extends RecyclerView.Adapter<DropDownAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_account)
        TextView userAccount;
        @Bind(R.id.delete_user)
        ImageButton deleteUser;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs after super so both fields are filled before onBindViewHolder reads
            // them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A value of 1 selects the phone column; any other value, including the default 0, selects the
     * account.
     */
    private int loginType;
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<LoginInfo> data = new ArrayList<>();
    private OnDeleteListener deleteListener;
    private OnItemClickListener itemClickListener;

    public interface OnDeleteListener {
        void onDelete(LoginInfo item, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(LoginInfo item, int position);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws all rows.
     */
    public void setData(List<LoginInfo> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drpp_down_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // 类型为1时显示手机号，否则显示账号
        if (loginType == 1) {
            holder.userAccount.setText(data.get(position).getPhone());
        } else {
            holder.userAccount.setText(data.get(position).getAccount());
        }
        // Both handlers are set again on every bind with this bind's position, and they fetch the
        // item from data at click time.
        holder.deleteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(data.get(position), position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(data.get(position), position);
            }
        });
    }

    /**
     * Notifying here makes rows already on screen switch between phone and account.
     */
    public void setLoginType(int type) {
        this.loginType = type;
        this.notifyDataSetChanged();
    }

}
