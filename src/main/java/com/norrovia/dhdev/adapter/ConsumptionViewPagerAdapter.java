/*
 * Supplies one fragment per HomePageNodeData page for a FragmentPagerAdapter. getItem picks a
 * LiveBlogFragment only when the page type matches LIVE_BLOG, ignoring case. Every other type,
 * including an empty one, gets an ArticleConsumptionFragment. Both fragments receive articleType
 * and isRecommended in their argument bundle. The live blog gets only the node id, while the
 * article gets the whole item.
 */
package com.norrovia.dhdev.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrovia.dhdev.fragment.ArticleConsumptionFragment;
import com.norrovia.dhdev.fragment.LiveBlogFragment;
import com.norrovia.dhdev.model.home.allnews.HomePageNodeData;
import com.norrovia.dhdev.utils.ContentTypeViewType;

import java.util.List;

public class ConsumptionViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<HomePageNodeData> dataList;
    String articleType;
    boolean isRecommended;


    /**
     * behavior is passed straight to FragmentPagerAdapter, which uses it to decide how offscreen
     * fragments are lifecycled.
     */
    public ConsumptionViewPagerAdapter( FragmentManager fm, int behavior, List<HomePageNodeData> dataList, Context mContext, String articleType, boolean isRecommended) {
        super(fm, behavior);
        this.dataList = dataList;
        this.mContext = mContext;
        this.articleType = articleType;
        this.isRecommended = isRecommended;
    }

    @Override
    public Fragment getItem(int position) {

        String contentType = dataList.get(position).getType();

        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.equalsIgnoreCase(ContentTypeViewType.ARTICLE.getType())) {
                return setArticleConsumption(dataList.get(position));
            } else if (contentType.equalsIgnoreCase(ContentTypeViewType.LIVE_BLOG.getType())) {
                return setLiveBlogConsumptiom(dataList.get(position).getNid());
            }else{
                return setArticleConsumption(dataList.get(position));
            }
        } else {
            return setArticleConsumption(dataList.get(position));
        }
    }

    /**
     * The live blog fragment gets only the node id, stored under "article_id".
     */
    private Fragment setLiveBlogConsumptiom(String nid) {
        LiveBlogFragment liveBlogFragment = new LiveBlogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("article_id", nid);
        bundle.putString("article_type", articleType);
        bundle.putBoolean("is_recommended", isRecommended);
        liveBlogFragment.setArguments(bundle);
        return liveBlogFragment;
    }

    private Fragment setArticleConsumption(HomePageNodeData currentItem) {
        ArticleConsumptionFragment articleConsumptionFragment = new ArticleConsumptionFragment();
        Bundle bundle=new Bundle();
        // putParcelable needs HomePageNodeData to be Parcelable. The whole item travels under the
        // key "contentType".
        bundle.putParcelable("contentType",currentItem);
        bundle.putString("article_type", articleType);
        bundle.putBoolean("is_recommended", isRecommended);
        articleConsumptionFragment.setArguments(bundle);
        return  articleConsumptionFragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, but getItem assumes the list is non-null.
        return dataList != null ? dataList.size() : 0;
    }
}
