package com.norlelor.video.lib.share.ifmanager.bussnessIF.operator;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface OperatorAuthProvider extends IInterfaceWrapper {
	
	public abstract IInterfaceWrapper getInterfaceByName(String name);

	public static abstract class AuthProviderStub implements OperatorAuthProvider{
		/**
		 * Returns null instead of throwing when obj is null or is not an OperatorAuthProvider.
		 */
		public static OperatorAuthProvider asInterface(Object obj){
			if((obj == null) || !(obj instanceof OperatorAuthProvider)){
				return null;
			}
			return (OperatorAuthProvider)obj;
		}
	}
}
