package com.norlelor.video.lib.share.ifmanager.bussnessIF.operator;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface OperatorWrapper extends IInterfaceWrapper{
	public static abstract class OperatorWrapperStub implements OperatorWrapper{
		/**
		 * A null obj, or one that is not an OperatorWrapper, gives null rather than a
		 * ClassCastException.
		 */
		public static OperatorWrapper asInterface(Object obj){
			if ((obj == null) || !(obj instanceof OperatorWrapper))
				return null;

			return (OperatorWrapper) obj;
		}

		@Override
		public Object getInterface() {
			return this;
		}
	}

}
