package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.factory.DiagnoseJobController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.factory.FileTypeJobFactory;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.BasicNetCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.DnsJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.HostListCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.HostsCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NsLookupCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.PingCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.SpeedCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.TracertCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Each method wraps a single check job in a controller that reports to the given callback.
 */
public class DiagnoseTaskFactory
{
  public static DiagnoseJobController createBasicCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    BasicNetCheck job = new BasicNetCheck(diagnoseInfo);
    // The basic check always has its flag off, unlike the caller-chosen flag elsewhere.
    job.setRunAfterFailure(false);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createDefaultCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback, boolean runAfterFailure)
  {
    // Passes a null domain, so the lookup job gets no explicit domain.
    return createDomainCheck(diagnoseInfo, resultCallback, runAfterFailure, null);
  }

  private static DiagnoseJobController createDomainCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback, boolean runAfterFailure, String domain)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    NsLookupCheck job = new NsLookupCheck(diagnoseInfo, domain);
    job.setRunAfterFailure(runAfterFailure);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createHostsCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback, boolean runAfterFailure, String[] hosts)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    HostsCheck job = new HostsCheck(diagnoseInfo, hosts);
    job.setRunAfterFailure(runAfterFailure);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createMultiHostCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback, boolean runAfterFailure, String[] hosts)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    HostListCheck job = new HostListCheck(diagnoseInfo, hosts);
    job.setRunAfterFailure(runAfterFailure);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createNsLookupCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // Domains are read from the config result once, when this controller is built. setRunAfterFailure is not
    // called, so the job keeps its default flag.
    NsLookupCheck job = new NsLookupCheck(diagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getNsLookDomains());
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createPingCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // Like the lookup check, the domains are read from config at build time and the flag is left
    // unset.
    PingCheck job = new PingCheck(diagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getPingDomains());
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static String[] splitDomains(String domains)
  {
    // An empty input yields null rather than an empty array. "a.com,b.com" gives ["a.com",
    // "b.com"]. Parts are not trimmed, so "a, b" gives "a" and " b". Trailing empty parts are
    // dropped by split, so "a,b," gives two entries.
    return StringUtils.isEmpty(domains) ? null : domains.split(",");
  }

  public static DiagnoseJobController createSimpleCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback, boolean runAfterFailure)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // Unlike createPingCheck, this ping job is built without a domain list from config.
    PingCheck job = new PingCheck(diagnoseInfo);
    job.setRunAfterFailure(runAfterFailure);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createSpeedCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // The speed check runs a DnsJob with its flag forced on.
    DnsJob job = new DnsJob(diagnoseInfo);
    job.setRunAfterFailure(true);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createThirdSpeedCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // Both URLs come from the config result read at build time. The flag is forced on.
    SpeedCheck job = new SpeedCheck(diagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getThridSpeedFirstURL(), GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getThridSpeedSecordURL());
    job.setRunAfterFailure(true);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }

  public static DiagnoseJobController createTimedCheck(NetDiagnoseInfo diagnoseInfo, int streamType, ResultCallback resultCallback, CompletionCallback completionCallback)
  {
    // Returns a FileTypeJobFactory, which is a DiagnoseJobController, built from the int. The
    // completion callback reaches it through setConfig.
    FileTypeJobFactory controller = new FileTypeJobFactory(streamType, true);
    controller.setDoneListener(resultCallback);
    controller.setConfig(completionCallback);
    return controller;
  }

  public static DiagnoseJobController createTracertCheck(NetDiagnoseInfo diagnoseInfo, ResultCallback resultCallback)
  {
    DiagnoseJobController controller = new DiagnoseJobController();
    // Tracert domains are taken from config at build time, and the flag is forced on.
    TracertCheck job = new TracertCheck(diagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getTracertDomains());
    job.setRunAfterFailure(true);
    controller.setJob(job);
    controller.setDoneListener(resultCallback);
    return controller;
  }
}
