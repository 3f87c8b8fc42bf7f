/*
 * Shows a category screen whose state comes entirely from the fragment arguments. onCreate reads
 * the category id and title, the optional deep-link ids and the tracking data. createPresenter
 * later hands all of them to one CategoryStoreModel wired to a CategoryView. Because
 * createPresenter reads these fields, it builds a correct model only after onCreate has run, and a
 * presenter that already exists is reused.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.model.CategoryStoreModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.CategoryPresenter;
import com.jalvator.tracking.TrackingData;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.CategoryView;

public class ParentCategoryFragment extends BaseFragment
{
   /**
    * -1 means no specific category and stays in place when the arguments lack the categoryId key.
    */
   private int categoryId = -1;
   /**
    * Both deep-link ids keep the int default 0 unless isDeeplink is true; inside a deep link, a
    * missing key yields -1 instead.
    */
   private int deepLinkCategoryId;
   private int deepLinkSubCategoryId;
   private boolean isDeeplink;
   private String categoryTitle;
   private TrackingData trackingData;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);

      Bundle args = getArguments();
      if (args != null && args.containsKey("categoryId"))
      {
         categoryId = args.getInt("categoryId", -1);
         categoryTitle = args.getString("categoryTitle", getString(R.string.category_default_title));
      }
      else
      {
         categoryId = -1;
         categoryTitle = getString(R.string.category_default_title);
      }

      if (args != null)
      {
         isDeeplink = args.getBoolean("isDeeplink");
         if (isDeeplink)
         {
            deepLinkCategoryId = args.getInt("deepLinkCategoryId", -1);
            deepLinkSubCategoryId = args.getInt("deepLinkSubCategoryId", -1);
         }

         //Get trackingData
         trackingData = (TrackingData) args.getSerializable("tracking_data");

         // fall back to the view source when no tracking data was passed
         if (trackingData == null)
         {
            // A missing source key gives 0, so whenever arguments exist, trackingData is non-null
            // after this block.
            int trackingViewSource = args.getInt("source", 0);

            trackingData = new TrackingData(trackingViewSource);
         }

         // The visit is tracked only when arguments exist; with no bundle, trackingData stays null
         // and no event is sent.
         TrackingHelper.getInstance().trackVisitCategories(trackingData.getScreenNameText());
      }
   }

   @Override
   protected int getTitleResId()
   {
      return R.string.title_categories;
   }

   @Override
   protected BasePresenter createPresenter()
   {
      if (presenter == null)
      {
         presenter = new CategoryPresenter(new CategoryStoreModel(categoryId, categoryTitle, deepLinkCategoryId,
               deepLinkSubCategoryId, isDeeplink, trackingData), new CategoryView(this));
      }
      return presenter;
   }

   @Override
   protected int getLayoutResId()
   {
      return R.layout.fragment_categories;
   }
}
