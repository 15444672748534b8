package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the app's FTP server (news tip uploads): Apache FtpServer with the address, port,
 * account, folder and upload rate (bytes a second, as over a phone's link) of user.json's "ftp" row
 * (port overridable with -Dstandin.ftp.port). It keeps partly written files, so an upload can
 * continue from the remote size. Started by
 * ServiceStandIn.start().
 */
public class FtpStandIn {

	private static FtpServer server;

	/** The "ftp" row of user.json. */
	public static JsonObject config() {
		return Data.rows("user", "ftp").get(0);
	}

	public static String port() {
		return System.getProperty("standin.ftp.port", Data.text(config(), "FtpPort"));
	}

	/** The folder the FTP user logs into. */
	public static File root() {
		return new File(Data.text(config(), "root")).getAbsoluteFile();
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			JsonObject ftp = config();
			root().mkdirs();
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress(Data.text(ftp, "FtpIP"));
			listener.setPort(Integer.parseInt(port()));
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName(Data.text(ftp, "FtpUserName"));
			user.setPassword(Data.text(ftp, "FtpPassWord"));
			user.setHomeDirectory(root().getPath());
			user.setAuthorities(Arrays.<Authority>asList(new WritePermission(),
					new TransferRatePermission(0, Integer.parseInt(Data.text(ftp, "maxUploadRate")))));
			factory.getUserManager().save(user);
			server = factory.createServer();
			server.start();
		} catch (Exception e) {
			// port taken: an FTP stand-in already runs (another class loader or process)
			System.err.println("standin: FTP stand-in not started here: " + e);
		}
	}
}
