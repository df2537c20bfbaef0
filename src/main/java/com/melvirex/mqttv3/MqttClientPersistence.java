package com.melvirex.mqttv3;

import java.util.Enumeration;

/**
 * Store of MqttPersistable entries keyed by string. open receives the client id and server URI.
 * Every operation reports failure as MqttPersistenceException.
 */
public abstract interface MqttClientPersistence
{
  public abstract void clear()
    throws MqttPersistenceException;
  
  public abstract void close()
    throws MqttPersistenceException;
  
  public abstract boolean containsKey(String key)
    throws MqttPersistenceException;
  
  public abstract MqttPersistable get(String key)
    throws MqttPersistenceException;
  
  public abstract Enumeration keys()
    throws MqttPersistenceException;
  
  public abstract void open(String clientId, String serverUri)
    throws MqttPersistenceException;
  
  public abstract void put(String key, MqttPersistable persistable)
    throws MqttPersistenceException;
  
  public abstract void remove(String key)
    throws MqttPersistenceException;
}
