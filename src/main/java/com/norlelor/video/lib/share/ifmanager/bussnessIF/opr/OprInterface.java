package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface OprInterface extends IInterfaceWrapper {

	public static abstract class OprInterfaceStub implements OprInterface{

		/**
		 * Returns null for null or for an object that is not an OprInterface, so callers must
		 * check before use.
		 */
		public static OprInterface asInterface(Object obj){

			if ((obj == null) || !(obj instanceof OprInterface))
				return null;

			return (OprInterface) obj;
		}

	}

	IInterfaceWrapper getSubService(String serviceName);

}
