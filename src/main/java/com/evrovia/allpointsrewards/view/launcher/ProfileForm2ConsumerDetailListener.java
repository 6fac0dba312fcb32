/*
 * Fills the second profile form from a consumer-detail reply. A non-null reply is stored on the
 * form. When it carries no error code and no error message, the postal code, address line and
 * country go into their fields, the four alert toggles are set from the alert type list, and the
 * update menu item is shown. A reply with an error, or no reply at all, sets pendingRequestCode to
 * 1 and shows a message instead. The progress indicator is hidden on every path.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.AlertTypeList;
import com.evrovia.allpointsrewards.model.ConsumerDetailResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

final class ProfileForm2ConsumerDetailListener
  implements Response.Listener
{
  final MyRewardsProfileForm2 form;
  
  ProfileForm2ConsumerDetailListener(MyRewardsProfileForm2 paramMyRewardsProfileForm2)
  {
    this.form = paramMyRewardsProfileForm2;
  }
  
  @Override
  public final void onResponse(Object paramObject)
  {
    if (paramObject != null)
    {
      this.form.consumerDetail = ((ConsumerDetailResponse)paramObject);
      // This test uses StringUtils.isEmpty, where the save listeners use StringUtils.isNotEmpty. The details are
      // shown only when it holds for both the code and the message.
      if ((org.apache.commons.lang3.StringUtils.isEmpty(this.form.consumerDetail.getErrorCode())) && (org.apache.commons.lang3.StringUtils.isEmpty(this.form.consumerDetail.getErrorMessage())))
      {
        // This is set before the fields are filled, so it stays true even if filling throws below.
        this.form.dataObtained = true;
        ConsumerDetailResponse details = this.form.consumerDetail;
        try
        {
          ArrayList<AlertTypeList> alertTypeList = details.getAlertTypeList();
          this.form.zipEditText.setText(details.getPostalCode());
          this.form.addressEditText.setText(details.getAddressLine1());
          this.form.countrySpinner.setSelection(this.form.countryAdapter.getPosition(details.getCountry()));
          if (alertTypeList != null)
          {
            for (AlertTypeList list : alertTypeList)
            {
              // Alert type ids 1 to 4 map to the SMS, email, notification and special-offers
              // toggles. Any other id changes no toggle, and a later entry with the same id
              // overrides an earlier one. For example, id 2 with value TRUE checks emailToggle,
              // because both tests ignore case. A null id or value throws, which the catch logs,
              // and the rest of the list and the menu item are skipped.
              if (list.getAlertTypeId().equalsIgnoreCase("1"))
              {
                if (list.getAlertValue().equalsIgnoreCase("true")) {
                  this.form.smsToggle.setChecked(true);
                } else {
                  this.form.smsToggle.setChecked(false);
                }
              }
              else if (list.getAlertTypeId().equalsIgnoreCase("2"))
              {
                if (list.getAlertValue().equalsIgnoreCase("true")) {
                  this.form.emailToggle.setChecked(true);
                } else {
                  this.form.emailToggle.setChecked(false);
                }
              }
              else if (list.getAlertTypeId().equalsIgnoreCase("3"))
              {
                if (list.getAlertValue().equalsIgnoreCase("true")) {
                  this.form.notificationToggle.setChecked(true);
                } else {
                  this.form.notificationToggle.setChecked(false);
                }
              }
              else if (list.getAlertTypeId().equalsIgnoreCase("4"))
              {
                if (list.getAlertValue().equalsIgnoreCase("true")) {
                  this.form.specialOffersToggle.setChecked(true);
                } else {
                  this.form.specialOffersToggle.setChecked(false);
                }
              }
            }
          }
          else
          {
            // With no alert list, every toggle is cleared rather than left in its earlier state.
            this.form.smsToggle.setChecked(false);
            this.form.emailToggle.setChecked(false);
            this.form.notificationToggle.setChecked(false);
            this.form.specialOffersToggle.setChecked(false);
          }
          // This is reached only when nothing above threw.
          this.form.updateMenuItem.setVisible(true);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      else
      {
        // pendingRequestCode 1 is set on both the server-error and null paths, before the message
        // is shown.
        this.form.pendingRequestCode = 1;
        // The server's own error text from the stored reply is shown.
        this.form.showErrorMessage(this.form.consumerDetail.getErrorMessage());
      }
    }
    else
    {
      this.form.pendingRequestCode = 1;
      this.form.showErrorMessage(this.form.context.getString(R.string.dataNotAvailableText));
    }
    this.form.hideProgress();
  }
}
