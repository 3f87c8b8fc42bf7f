/*
 * Dagger members injector for FacebookAuthFragment; injectMembers has an empty body, so injection
 * sets no fields on the fragment.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class FacebookAuthFragment_MembersInjector implements MembersInjector<FacebookAuthFragment>
{

    @Override
    public void injectMembers(FacebookAuthFragment instance)
    {
    }
}
