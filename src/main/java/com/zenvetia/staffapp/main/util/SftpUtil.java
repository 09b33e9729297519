package com.zenvetia.staffapp.main.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.zenvetia.core.net.NetEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uploads a file over SFTP to the coverage server. Its address and account are NetEnv settings
 * (SFTP_HOST, SFTP_PORT, SFTP_USER, SFTP_PASSWORD).
 */
public class SftpUtil {

    private final String host = NetEnv.getValueInProperties("SFTP_HOST", "sftp.platform.example");
    private final int port = Integer.parseInt(NetEnv.getValueInProperties("SFTP_PORT", "22"));
    private final String user = NetEnv.getValueInProperties("SFTP_USER", "YOUR_SFTP_USER");
    private final String password = NetEnv.getValueInProperties("SFTP_PASSWORD", "YOUR_SFTP_PASSWORD");

    /**
     * Puts uploadFile, under its own name, into directory on the server.
     */
    public void upload(String directory, String uploadFile) throws Exception {
        Session session = new JSch().getSession(user, host, port);
        session.setPassword(password);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect();
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        try {
            sftp.connect();
            sftp.cd(directory);
            File file = new File(uploadFile);
            try (InputStream in = new FileInputStream(file)) {
                sftp.put(in, file.getName());
            }
        } finally {
            sftp.disconnect();
            session.disconnect();
        }
    }
}
