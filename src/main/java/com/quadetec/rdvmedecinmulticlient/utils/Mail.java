/*
 * Builds and sends one plain-text message. A Mail is created with the login, filled through its
 * setters, and then send() is called. send() checks that recipients, sender and body are set, then
 * opens a JavaMail session whose authenticator answers with the stored login, and hands the
 * message to Transport. properties() turns the host and port chosen in the constructor into
 * session settings, and adds SSL socket settings only for port 465.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text mail over SMTP with authentication. The server is read from the
 * rdv.smtp.host and rdv.smtp.port settings; SSL is used only on port 465.
 */
public class Mail {

    private String user;
    private String pass;
    private String[] to;
    private String from;
    private String subject;
    private String body;
    private String host;
    private String port;

    public Mail(String user, String pass) {
        this.user = user;
        this.pass = pass;
        // The system properties are read once, here, so a later change to rdv.smtp.host or
        // rdv.smtp.port only affects Mail objects built after it.
        this.host = System.getProperty("rdv.smtp.host", "smtp.gmail.com");
        this.port = System.getProperty("rdv.smtp.port", "465");
        this.from = "";
        this.subject = "";
        this.body = "";
    }

    public boolean send() throws Exception {
        // A false return means nothing was sent because a required field was missing. An empty
        // subject is allowed. Failures past this check are thrown, not returned.
        if (to == null || to.length == 0 || from == null || from.equals("") || body == null || body.equals("")) {
            return false;
        }

        Session session = Session.getInstance(properties(), new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, pass);
            }
        });

        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));
        // Each address string is parsed on its own, so one malformed entry throws an
        // AddressException before anything is sent.
        InternetAddress[] addressTo = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addressTo[i] = new InternetAddress(to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(subject, "UTF-8");
        msg.setSentDate(new Date());
        msg.setText(body, "UTF-8");

        Transport.send(msg);
        return true;
    }

    private Properties properties() {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        // Port 465 expects SSL from the first byte, and with fallback off a failed SSL connection
        // is not retried in plain text. Any other port gets no SSL settings at all.
        if (port.equals("465")) {
            props.put("mail.smtp.ssl.enable", "true");
            props.put("mail.smtp.socketFactory.port", port);
            props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.put("mail.smtp.socketFactory.fallback", "false");
        }
        return props;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
