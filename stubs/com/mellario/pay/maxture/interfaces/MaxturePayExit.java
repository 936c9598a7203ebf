// Stand-in for the SMS pay framework's MaxturePayExit: told when the game may exit.
package com.mellario.pay.maxture.interfaces;

public interface MaxturePayExit {

	void gameExit();
}
