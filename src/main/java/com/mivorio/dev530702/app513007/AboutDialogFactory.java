package com.mivorio.dev530702.app513007;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogFactory
{
	/**
	 * The dialog is only created, not shown; the caller decides when to call show().
	 */
	static AlertDialog createAboutDialog(Context context)
	{
		String title = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));
		// The inflated view and the builder both use this themed context, so they share the
		// AboutDialog style. Strings still come from the plain context.
		Context dialogContext = new ContextThemeWrapper(context, R.style.AboutDialog);
		View aboutView = View.inflate(dialogContext, R.layout.about_dialog, null);

		TextView appVersion = (TextView)aboutView.findViewById(R.id.app_version);
		if (appVersion != null)
			appVersion.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, getAppVersion(context))));

		TextView developedBy = (TextView)aboutView.findViewById(R.id.app_developer);
		if (developedBy != null)
		{
			developedBy.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b>Sample Studio</b>")));
			developedBy.setVisibility(View.VISIBLE);
		}

		TextView buildVersion = (TextView)aboutView.findViewById(R.id.build_version);
		if (buildVersion != null)
			buildVersion.setText(context.getString(R.string.about_dialog_build_version, "4.6.2/336"));

		TextView copyright = (TextView)aboutView.findViewById(R.id.copyright);
		if (copyright != null)
			copyright.setText(context.getString(R.string.about_dialog_copyright, "2016"));

		View separator = aboutView.findViewById(R.id.about_separator);
		if (separator != null)
			separator.setVisibility(View.VISIBLE);

		View makerSection = aboutView.findViewById(R.id.about_mivorio);
		if (makerSection != null)
			makerSection.setVisibility(View.GONE);

		View makerLogo = aboutView.findViewById(R.id.mivorio_logo);
		if (makerLogo != null)
			makerLogo.setVisibility(View.GONE);

		View makerBanner = aboutView.findViewById(R.id.mivorio_banner);
		if (makerBanner != null)
			makerBanner.setVisibility(View.GONE);

		TextView customLabel = (TextView)aboutView.findViewById(R.id.custom_text);
		if (customLabel != null)
			customLabel.setVisibility(View.GONE);

		// The analytics notice is always hidden.
		View analytics = aboutView.findViewById(R.id.analytics_notice);
		if (analytics != null)
			analytics.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		// A null click listener means OK simply dismisses the dialog.
		builder.setTitle(title).setView(aboutView).setPositiveButton(android.R.string.ok, null).setIcon(R.drawable.ic_launcher_icon);
		return builder.create();
	}

	private static String getAppVersion(Context context)
	{
		// Stays empty when the package cannot be found, so the version row shows its format text
		// with no version.
		String versionName = "";
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException ignored)
		{
		}
		return versionName;
	}
}
