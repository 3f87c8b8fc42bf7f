package com.jalvator.constants;

import rx.subjects.BehaviorSubject;

public abstract class ApiManager
{

	private BehaviorSubject<Integer> stateSubject = BehaviorSubject.create();

	private int state;

	public void reset()
	{
		setState( 0 );
	}

	public boolean isIdle()
	{
		return state == 0;
	}

	public int getState()
	{
		return state;
	}

	public boolean isDone()
	{
		return state == 2;
	}

	public void setState( int state )
	{
		synchronized( this )
		{
			this.state = state;
		}
	}

	public BehaviorSubject<Integer> getStateSubject()
	{
		return stateSubject;
	}

	/**
	 * publishState only emits to subscribers; it does not change the state that isIdle and
	 * isDone read.
	 */
	public void publishState( Integer state )
	{
		stateSubject.onNext( state );
	}
}
