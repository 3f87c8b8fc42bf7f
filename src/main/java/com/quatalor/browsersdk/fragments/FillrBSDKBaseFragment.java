/*
 * Base for the SDK's fragments that gives subclasses helpers to set a subtitle, style a text field
 * and fill a terms-and-conditions view. Links in that view go through convert, which hides the
 * keyboard and shows a download dialog for the link. It also keeps the last visibility hint and
 * creates a preference store in onCreate. Its lookup helpers reach the host activity and the
 * fragment in the fragment container by casting.
 */
package com.quatalor.browsersdk.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quatalor.browsersdk.activities.FillrBaseFormApproveActivity;
import com.quatalor.core.R;
import com.quatalor.core.customviews.LinkClickableSpan;
import com.quatalor.core.utilities.AppPreferenceStore;
import com.quatalor.core.utilities.GeneralUtilities;
import com.quatalor.core.utilities.RichTextUtils;

import net.oneformapp.helper.HelperFunctions;

public abstract class FillrBSDKBaseFragment extends Fragment implements RichTextUtils.SpanConverter<URLSpan, LinkClickableSpan>
{
    /**
     * Per instance, so each fragment keeps its own flag. The last setUserVisibleHint this fragment
     * got decides what its isVisibleToUser returns.
     */
    private boolean m_iAmVisible = false;

    /**
     * Created in onCreate from the fragment's context, so it is null until onCreate has run.
     */
    protected AppPreferenceStore mPreferences;

    public void setSubTitle(View container, String subtitle)
    {
        setSubTitle(container, subtitle, -1);
    }

    public void setSubTitle(View container, String subtitle, int textSize)
    {
        // Looks up the subtitle view by id in the given container; if the container has no such
        // view the call does nothing.
        TextView subTitleView = (TextView) container.findViewById(R.id.keystroke_counter);

        if(subTitleView != null)
        {
            subTitleView.setText(subtitle);

            // Only a positive size is applied, so 0 or -1 leave the size unchanged; setTextSize
            // with one argument reads it as scaled pixels.
            if(textSize > 0)
            {
                subTitleView.setTextSize(textSize);
            }
        }
    }

    public void refreshView()
    {
        //TO be implemented in child class
    }

    public FillrBSDKBaseFragment getCurrentFragment()
    {
        // Returns null when the fragment is not attached or when nothing is in the container; a
        // fragment there that is not a FillrBSDKBaseFragment makes the cast throw.
        if (getActivity() != null)
        {
            FragmentManager manager = getActivity().getSupportFragmentManager();

            if(manager != null)
            {
                return ((FillrBSDKBaseFragment) manager.findFragmentById(R.id.fragment_container));
            }
        }

        return null;
    }

    public FillrBaseFormApproveActivity getSDKProfileActivity()
    {
        return (FillrBaseFormApproveActivity) getActivity();
    }

    public boolean isVisibleToUser()
    {
        return m_iAmVisible;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mPreferences = new AppPreferenceStore(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        m_iAmVisible = isVisibleToUser;
    }

    public void setMaterialTextProperties(String hint, String errorMessage, EditText editText)
    {
        editText.setTextColor(getResources().getColor(R.color.com_quatalor_listview_profile_text));
        editText.setHint(getString(R.string.text_hint_sdk, hint));
        editText.setTextSize(16);
    }

    public void setTermsAndConditions(TextView termsAndConditions)
    {
        String Policy = getString(R.string.terms_condition_policy);
        // Plain substring replacement before the HTML is parsed: every "fillrweb" becomes "http",
        // so "fillrwebs" would turn into "https".
        Policy = Policy.replace("fillrweb", "http");
        termsAndConditions.setText(Html.fromHtml(Policy));
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        Spanned text = (Spanned) termsAndConditions.getText();
        // This fragment is passed as the converter, so each URLSpan is swapped for the
        // LinkClickableSpan that its convert method builds.
        text = RichTextUtils.replaceAll(text, URLSpan.class, this);
        termsAndConditions.setText(text);
    }

    @Override
    public LinkClickableSpan convert(final URLSpan urlSpan)
    {
        return new LinkClickableSpan(urlSpan.getURL(), new LinkClickableSpan.OnClickListener()
        {
            @Override
            public void onClick(String url)
            {
                HelperFunctions.hideKeyboard(getActivity());
                GeneralUtilities.showDownloadDialog(getActivity(), url);
            }
        });
    }


}
