/*
 * Holds a user profile; setData derives avatarID from the numeric part of the avatar name before
 * its first dot.
 */
package solrator.mobile2ds.com;

public class ObjUser
{
	public Integer userID;
	public String username;

	public String email;
	public String about;
	public int gender;
	public String avatar;
	public int avatarID;

	public ObjUser(int id, String name)
	{
		userID = 0;
		avatar = "";
		avatarID = 0;
		gender = 0;
		userID = id;
		username = name;
	}

	public void setData(String _email, String _about, int _gender, String _avatar)
	{
		email = _email;
		about = _about;

		gender = _gender;
		avatar = "";
		// An empty _avatar leaves avatarID unchanged. For example, 12.png gives 12, while abc.png
		// fails parsing and leaves 0.
		if (_avatar.length() > 0) {
			avatar = _avatar;
			avatarID = 0;

			if (avatar.contains("."))
			{
				try {
                    avatarID = Integer.valueOf(avatar.split("\\.")[0]);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public String toString()
	{
		return username;
	}
}
