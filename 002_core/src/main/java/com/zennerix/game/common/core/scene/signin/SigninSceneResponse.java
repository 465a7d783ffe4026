/*
 * Signin scene response that adds the streak day number, with equals, hashCode and toString
 * written out by hand.
 */
package com.zennerix.game.common.core.scene.signin;

import com.zennerix.game.common.core.scene.SceneResponse;

public class SigninSceneResponse extends SceneResponse {

	private int days;

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SigninSceneResponse)) return false;
		final SigninSceneResponse other = (SigninSceneResponse) o;
		// canEqual is asked of the other object, so a subclass that overrides it can refuse
		// equality in both directions.
		if (!other.canEqual(this)) return false;
		if (!super.equals(o)) return false;
		if (this.getDays() != other.getDays()) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof SigninSceneResponse;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = super.hashCode();
		result = result * PRIME + this.getDays();
		return result;
	}

	public int getDays() {
		return this.days;
	}

	public void setDays(final int days) {
		this.days = days;
	}

	@Override
	public String toString() {
		// Only days is printed; the fields inherited from SceneResponse are left out.
		return "SigninSceneResponse(days=" + this.getDays() + ")";
	}
}
