// Stand-in for the SGP game-server SDK's player entity (me.gall.sgp.sdk.entity.app.SgpPlayer).
package me.gall.sgp.sdk.entity.app;

public class SgpPlayer {
	private String id, serverId, userId, name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
