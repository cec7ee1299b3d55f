package com.pribetra.plugin.device;

import android.content.Context;

import com.pribetra.plugin.exception.DeviceIdException;

public class DeviceIdCache {
  private static volatile String cachedId;

  
  public static String getDeviceId(Context context, boolean updateCache)
    throws DeviceIdException
  {
        String str = cachedId;
        if(str == null || updateCache)
        {
          synchronized(DeviceIdCache.class)
          {
              str = updateCache ? null : cachedId;
              if(str == null)
              {
                  // try each source in turn until one yields an id
                  for(DeviceIdSource source: DeviceIdSource.getSources())
                  { 
                      try
                      {

                        str = source.getId(context);
                        cachedId = str;
                      }
                      catch(DeviceIdException e)
                      { 
                          str = cachedId;
                      }
                      if(str != null)
                          return str;
                  }
                  
                  throw new DeviceIdException();
              }
          }
      }
        
    return str;
  }

  static void checkPermission(Context context, String permission)
  {
      if(context.getPackageManager().checkPermission(permission, context.getPackageName()) != 0)
      {
          throw new SecurityException("Permission " + permission + " is required");
      }
  }
}
