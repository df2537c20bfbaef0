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
  public static DiagnoseJobController createBasicCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    BasicNetCheck localBasicNetCheck = new BasicNetCheck(paramNetDiagnoseInfo);
    // The basic check always has its flag off, unlike the caller-chosen flag elsewhere.
    localBasicNetCheck.setFlag(false);
    localDiagnoseJobController.setJob(localBasicNetCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createDefaultCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback, boolean paramBoolean)
  {
    // Passes a null domain, so the lookup job gets no explicit domain.
    return createDomainCheck(paramNetDiagnoseInfo, paramResultCallback, paramBoolean, null);
  }

  private static DiagnoseJobController createDomainCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback, boolean paramBoolean, String paramString)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    NsLookupCheck localNsLookupCheck = new NsLookupCheck(paramNetDiagnoseInfo, paramString);
    localNsLookupCheck.setFlag(paramBoolean);
    localDiagnoseJobController.setJob(localNsLookupCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createHostsCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback, boolean paramBoolean, String[] paramArrayOfString)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    HostsCheck localHostsCheck = new HostsCheck(paramNetDiagnoseInfo, paramArrayOfString);
    localHostsCheck.setFlag(paramBoolean);
    localDiagnoseJobController.setJob(localHostsCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createMultiHostCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback, boolean paramBoolean, String[] paramArrayOfString)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    HostListCheck localHostListCheck = new HostListCheck(paramNetDiagnoseInfo, paramArrayOfString);
    localHostListCheck.setFlag(paramBoolean);
    localDiagnoseJobController.setJob(localHostListCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createNsLookupCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // Domains are read from the config result once, when this controller is built. setFlag is not
    // called, so the job keeps its default flag.
    NsLookupCheck localNsLookupCheck = new NsLookupCheck(paramNetDiagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getNsLookDomains());
    localDiagnoseJobController.setJob(localNsLookupCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createPingCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // Like the lookup check, the domains are read from config at build time and the flag is left
    // unset.
    PingCheck localPingCheck = new PingCheck(paramNetDiagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getPingDomains());
    localDiagnoseJobController.setJob(localPingCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static String[] splitDomains(String paramString)
  {
    // An empty input yields null rather than an empty array. "a.com,b.com" gives ["a.com",
    // "b.com"]. Parts are not trimmed, so "a, b" gives "a" and " b". Trailing empty parts are
    // dropped by split, so "a,b," gives two entries.
    return StringUtils.isEmpty(paramString) ? null : paramString.split(",");
  }

  public static DiagnoseJobController createSimpleCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback, boolean paramBoolean)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // Unlike createPingCheck, this ping job is built without a domain list from config.
    PingCheck localPingCheck = new PingCheck(paramNetDiagnoseInfo);
    localPingCheck.setFlag(paramBoolean);
    localDiagnoseJobController.setJob(localPingCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createSpeedCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // The speed check runs a DnsJob with its flag forced on.
    DnsJob localDnsJob = new DnsJob(paramNetDiagnoseInfo);
    localDnsJob.setFlag(true);
    localDiagnoseJobController.setJob(localDnsJob);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createThirdSpeedCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // Both URLs come from the config result read at build time. The flag is forced on.
    SpeedCheck localSpeedCheck = new SpeedCheck(paramNetDiagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getThridSpeedFirstURL(), GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getThridSpeedSecordURL());
    localSpeedCheck.setFlag(true);
    localDiagnoseJobController.setJob(localSpeedCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }

  public static DiagnoseJobController createTimedCheck(NetDiagnoseInfo paramNetDiagnoseInfo, int paramInt, ResultCallback paramResultCallback, CompletionCallback paramCompletionCallback)
  {
    // Returns a FileTypeJobFactory, which is a DiagnoseJobController, built from the int. The
    // completion callback reaches it through setConfig.
    FileTypeJobFactory localFileTypeJobFactory = new FileTypeJobFactory(paramInt, true);
    localFileTypeJobFactory.setDoneListener(paramResultCallback);
    localFileTypeJobFactory.setConfig(paramCompletionCallback);
    return localFileTypeJobFactory;
  }

  public static DiagnoseJobController createTracertCheck(NetDiagnoseInfo paramNetDiagnoseInfo, ResultCallback paramResultCallback)
  {
    DiagnoseJobController localDiagnoseJobController = new DiagnoseJobController();
    // Tracert domains are taken from config at build time, and the flag is forced on.
    TracertCheck localTracertCheck = new TracertCheck(paramNetDiagnoseInfo, GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getTracertDomains());
    localTracertCheck.setFlag(true);
    localDiagnoseJobController.setJob(localTracertCheck);
    localDiagnoseJobController.setDoneListener(paramResultCallback);
    return localDiagnoseJobController;
  }
}
