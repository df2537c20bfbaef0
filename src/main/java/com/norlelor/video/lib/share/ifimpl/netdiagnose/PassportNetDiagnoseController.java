package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.project.Project;

public class PassportNetDiagnoseController extends NetDiagnoseController
{
  public PassportNetDiagnoseController(Context context, NetDiagnoseInfo diagnoseInfo)
  {
    // Passes the passport device id and the build's domain name to the base controller.
    super(context, diagnoseInfo, TVApi.getTVApiProperty().getPassportDeviceId(), Project.getInstance().getBuild().getDomainName());
  }
}
