/*
 * Returns a device id and keeps the last one found in a static volatile field. If an id is cached
 * and no refresh is asked for, it returns without locking. Otherwise it holds the class lock and
 * tries the sources from DeviceIdSource.getSources in order, returning the first id that is not
 * null.
 */
package com.pribetra.plugin.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.exception.DeviceIdException;

public class DeviceIdCache {
  private static volatile String cachedId;

  
  public static String getDeviceId(Context context, boolean updateCache)
    throws DeviceIdException
  {
        String id = cachedId;
        if(id == null || updateCache)
        {
          synchronized(DeviceIdCache.class)
          {
              // When updateCache is false, checking again under the lock lets a thread that waited
              // reuse an id another thread has just stored. updateCache forces a new lookup.
              id = updateCache ? null : cachedId;
              if(id == null)
              {
                  // try each source in turn until one yields an id
                  for(DeviceIdSource source: DeviceIdSource.getSources())
                  { 
                      try
                      {

                        id = source.getId(context);
                        // A source that returns null also stores null. On DeviceIdException, the
                        // current cachedId is used instead, which during a refresh can be the
                        // earlier id.
                        cachedId = id;
                      }
                      catch(DeviceIdException e)
                      { 
                          id = cachedId;
                      }
                      if(id != null)
                          return id;
                  }
                  
                  // Reached only when every source gives null or fails while cachedId is null.
                  throw new DeviceIdException();
              }
          }
      }
        
    return id;
  }

  /**
   * Throws the unchecked SecurityException, not DeviceIdException, when the permission is not
   * granted to this package.
   */
  static void checkPermission(Context context, String permission)
  {
      if(context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
      {
          throw new SecurityException("Permission " + permission + " is required");
      }
  }
}
