/*
 * Shows mixed home-page search results in a RecyclerView whose list holds project, examine and
 * member objects side by side. Each object's getStyle value picks the row layout: 0 gives a
 * section title with a label and icon chosen by the object's class, and 1 gives a plain text row.
 * Tapping a text row opens GroupWebProActivity. Project rows pass the project id as extras, while
 * member rows pass a customer-details address built from ServerConfig and the current token. The
 * constructor keeps the caller's list itself and reads it by position at every bind, so callers
 * that change it must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.entity.HomePageSearchExamineVo;
import com.lorrato.android.entity.HomePageSearchMemberVo;
import com.lorrato.android.entity.HomePageSearchProjectVo;

import app.network.ServerConfig;

import java.util.ArrayList;

public class HomeSearchAdapter extends RecyclerView.Adapter {
	public Context context;
	/**
	 * Holds objects of the three search result classes; an object of any other class gets view
	 * type -1. A null list yields zero rows.
	 */
	public ArrayList<Object> items;

	public HomeSearchAdapter(Context context, ArrayList<Object> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The view type comes from the object, not from its position, so one class can supply both
		// title rows (style 0) and text rows (style 1).
		Object item = items.get(position);
		if(item instanceof HomePageSearchProjectVo) {
			return ((HomePageSearchProjectVo)item).getStyle();
		}
		if(item instanceof HomePageSearchExamineVo) {
			return ((HomePageSearchExamineVo)item).getStyle();
		}
		if(item instanceof HomePageSearchMemberVo) {
			return ((HomePageSearchMemberVo)item).getStyle();
		}

		// Returned for objects of other classes; onCreateViewHolder has no case for it and returns
		// null.
		return -1;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Only types 0 and 1 get a holder; any other type, including -1, returns null.
		switch (viewType) {
			case 0: {
				View view = LayoutInflater.from(context).inflate(R.layout.homepage_result_title_item, parent, false);
				TitleHolder holder = new TitleHolder(view);
				return holder;
			}
			case 1: {
				View view = LayoutInflater.from(context).inflate(R.layout.homepage_result_item, parent, false);
				ItemHolder holder = new ItemHolder(view);
				return holder;
			}
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TitleHolder) {
			// The title's label and icon depend only on the item's class, since a title row is
			// itself one of the result objects carrying style 0.
			TitleHolder ItemHolder = (TitleHolder) holder;
			Object item = items.get(position);
			if(item instanceof HomePageSearchProjectVo) {
				ItemHolder.titleView.setText("项目");
				ItemHolder.imageView.setBackgroundResource(R.drawable.project);
			}
			if(item instanceof HomePageSearchExamineVo) {
				ItemHolder.titleView.setText("事项");
				ItemHolder.imageView.setBackgroundResource(R.drawable.matter);
			}
			if(item instanceof HomePageSearchMemberVo) {
				ItemHolder.titleView.setText("客户");
				ItemHolder.imageView.setBackgroundResource(R.drawable.customer);
			}

		}
		if (holder instanceof ItemHolder) {
			ItemHolder mineHolder = (ItemHolder) holder;
			Object item = items.get(position);
			// Each class supplies a different field as the row text: name, exaTitle or
			// companyName.
			if(item instanceof HomePageSearchProjectVo) {
				mineHolder.textView.setText(((HomePageSearchProjectVo)item).getName());
			}
			if(item instanceof HomePageSearchExamineVo) {
				mineHolder.textView.setText(((HomePageSearchExamineVo)item).getExaTitle());
			}
			if(item instanceof HomePageSearchMemberVo) {
				mineHolder.textView.setText(((HomePageSearchMemberVo)item).getCompanyName());
			}
			// The listener captures this bind's item. Examine items match neither branch below, so
			// tapping them starts nothing.
			mineHolder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item instanceof HomePageSearchProjectVo) {
						Intent projectDtIntent = new Intent(context, GroupWebProActivity.class);
						// Project rows open the activity with type 1, the project id and fromList
						// 1 as intent extras.
						projectDtIntent.putExtra("type", 1);
						projectDtIntent.putExtra("project_id", ((HomePageSearchProjectVo)item).getId());
						projectDtIntent.putExtra("fromList", 1);
						context.startActivity(projectDtIntent);
					}
					if(item instanceof HomePageSearchMemberVo) {
						Intent customDetailsIntent = new Intent(context, GroupWebProActivity.class);
						// Member rows instead hand the activity a full page address; only the
						// company name is URI-encoded, and the ids and token are appended as they
						// are.
						StringBuilder loadUrlStr = new StringBuilder(ServerConfig.wapBaseUrl + "customerdetails?");
						loadUrlStr.append("mid=").append(((HomePageSearchMemberVo)item).getMemberid());
						loadUrlStr.append("&id=").append(((HomePageSearchMemberVo)item).getId());
						loadUrlStr.append("&member_company=").append(Uri.encode(((HomePageSearchMemberVo)item).getMemberCompany()));
						loadUrlStr.append("&native=").append("1");
						loadUrlStr.append("&token=").append(TdApplication.getInstance().getToken());
						if (!TextUtils.isEmpty(loadUrlStr.toString())) {
							customDetailsIntent.putExtra("url", loadUrlStr.toString());
						}
						context.startActivity(customDetailsIntent);
					}
				}
			});
		}
	}

	/**
	 * Row holder for style 1, showing one line of result text.
	 */
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView textView;

		public ItemHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(R.id.homepage_result_item_text);
		}
	}

	/**
	 * Section header holder for style 0, pairing an icon with a title.
	 */
	public class TitleHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public TextView titleView;

		public TitleHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.homepage_result_item_img);
			titleView = (TextView) view.findViewById(R.id.homepage_result_item_title);
		}
	}
}
