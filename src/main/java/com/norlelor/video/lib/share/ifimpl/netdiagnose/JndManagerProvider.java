package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgr;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgrConfig;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.share.project.Project;

public class JndManagerProvider
{
  private static final String[] DEFAULT_PING_URLS = { "http://www.baidu.com", "http://www.qq.com", "http://www.163.com", "http://www.taobao.com", "http://www.sina.com.cn" };
  private static volatile JndManagerProvider instance = null;
  private static volatile JNDMgr jndMgr = null;
  private static volatile JNDMgrConfig jndMgrConfig = null;

  private JndManagerProvider()
  {
  }

  // Lazily creates the shared manager with double-checked locking
  public static JNDMgr getJndMgr()
  {
    // The first config value is 1 when no domain prefix is needed, and 4 otherwise.
    int prefixedDomainType = 4;
    if (jndMgr == null)
    {
      synchronized (JndManagerProvider.class)
      {
        // The second check inside the lock stops two racing first calls from each building a
        // manager.
        if (jndMgr == null)
        {
          // Once built, the config is reused, so later build settings are not reapplied.
          if (jndMgrConfig == null)
          {
            int domainType = !Project.getInstance().getBuild().needDomainPrefix() ? 1 : prefixedDomainType;
            jndMgrConfig = new JNDMgrConfig(domainType, 1, 4, 10000L, false, DomainPrefixUtils.getDomainPrefix());
          }
          jndMgr = new JNDMgr(jndMgrConfig, Project.getInstance().getBuild().getPlatformCode());
        }
      }
    }
    return jndMgr;
  }
}
