package a_main_03;

import entit.Tblog;
import entit.ZGrbO;
import entit.ZJsonobjectEtAction;

import helpers.QueryResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Posts JSON queries, or multipart mail and file uploads, to the server chosen by the DbEnum, and
 * turns the JSON reply into QueryResult or ZGrbO lists.
 */
public final class DbManager {

    static final Logger logger = LogManager.getLogger(DbManager.class.getName());

    static final String IDENT_MAJ = "IDENT";
    static final String IDENT2_MAJ = "IDENT2";

    /**
     * The proxy settings are static, so one assignment applies to every instance. They are read on
     * each send, but an existing client is rebuilt only when the DbEnum changes.
     */
    public static String sProxy;
    public static int proxyPort;
    public static int nbLignes21;
    public static String sProxyScheme;
    public static String usr;
    public static String pass;

    final String macadrs;
    final String osName;
    public boolean forceDebug = false;

    public String site;
    String service;
    String servicesStore;

    Enms.DbEnum db;

    CloseableHttpClient httpClient;

    Enms.DbEnum oldDb = null;

    /**
     *
     * @param dba enum definissant le host du server
     */
    public DbManager(Enms.DbEnum dba) {
        // These placeholder mac and site values are sent as they are, in the IDENT header and in
        // every ToSend.
        this(dba, "XX-XX-XX-XX-XX-XX", "ZZZ");
    }

    /**
     *
     * @param pDb enum definissant le host du server
     * @param mac le mac address du poste d'ou emane la requete
     * @param pSit le code de la maison de gestion
     */
    public DbManager(Enms.DbEnum pDb, String mac, String pSit) {
        osName = System.getProperty("os.name");
        setDbEnum(pDb);
        macadrs = mac;
        site = pSit;
    }

    public static Map<Object, Object> asMap(JSONObject j) {
        return (j);
    }

    /**
     * Each array element must be a JSONObject, and classe a ZGrbO subclass with a no-arg
     * constructor. The first failure is logged and rethrown as an unchecked exception, so no
     * partial list is returned.
     */
    public static <T> List<T> getListe(Class classe, JSONArray array) {
        List<T> lRet = new ArrayList<>();
        Iterator<JSONObject> iterator = array.iterator();

        while (iterator.hasNext()) {
            try {
                ZGrbO grbo = (ZGrbO) classe.newInstance();
                grbo.set(iterator.next());
                lRet.add((T) grbo);
            } catch (Exception ex) {
                logger.info(ex);
                throw new IllegalStateException(ex);
            }
        }
        return lRet;
    }

    public Enms.DbEnum getDbEnum() {
        return db;
    }

    /**
     *
     * @param dba enum definissant le host du server a utiliser
     */
    public void setDbEnum(Enms.DbEnum dba) {
        db = dba;
        service = dba.getCode() + "/services/webservices/01_services.php/queries";
        servicesStore = dba.getCode() + "/services/webservices/01_services.php/store";
        if (dba.equals(Enms.DbEnum.WEB_PREPROD)) {
            service = service.replaceAll("webservices", "webservicesn");
            servicesStore = servicesStore.replaceAll("webservices", "webservicesn");
        }

    }

    /**
     * appelle p600_upsertFromOne sans debug avec toBeUpdated en un seul element, appliquant la methode majType
     *
     * @param toBeUpdated l'objet JSON a envoyer
     * @param majType le code de mise à jour pour l'objet a envoyer en requete
     * @return le QueryResult de l'objet insere
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromOne(JSONObject toBeUpdated, Enms.AccesType majType) throws Exception {
        return p600_upsertFromOne(toBeUpdated, majType, Enms.Debug.NON);
    }

    /**
     * appelle p600_upsertFromListeWithLog avec toBeUpdated en un seul element, appliquant la methode majType
     *
     * @param toBeUpdated l'objet a envoyer
     * @param majType le code de mise a jour pour l'objet a envoyer en requete
     * @param debug debug
     * @return le QueryResult de l'objet insere
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromOne(JSONObject toBeUpdated, Enms.AccesType majType, Enms.Debug debug) throws Exception {
        List<ZJsonobjectEtAction> listeToSend = new ArrayList<>();

        listeToSend.add(new ZJsonobjectEtAction(toBeUpdated, majType));
        return p600_upsertFromListeWithLog(listeToSend, null, debug);
    }

    /**
     * appelle p600_upsertFromListe sans log
     *
     * @param listeToSend la liste des messages a envoyer
     * @return le premier item de la liste de retour, si liste non vide, sinon null
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromListe(List<ZJsonobjectEtAction> listeToSend) throws Exception {
        return p600_upsertFromListe(listeToSend, null);
    }

    /**
     * renvoie au serveur la liste en specifiant son type SELECT
     *
     * @param classeToGet la classe correspondant a la liste a recevoir
     * @param listeToSend la liste des messages a envoyer
     * @param <T> le type de retour
     * @return la List<T> des elements recus du serveur
     * @throws Exception si erreur
     */
    public <T> List<T> manyFomListe(Class classeToGet, List<JSONObject> listeToSend) throws Exception {
        return manyFomListe(classeToGet, listeToSend, Enms.AccesType.SELECT);
    }

    /**
     *
     * @param classeToGet la classe correspondant a la liste a recevoir
     * @param listeToSend la liste des messages a envoyer
     * @param accesType le type d'acces : UPDATE, SELECT, INSERT, etc
     * @param <T> le type de retour
     * @return la List<T> des elements recus du serveur
     * @throws Exception si erreur
     */
    public <T> List<T> manyFomListe(Class classeToGet, List<JSONObject> listeToSend, Enms.AccesType accesType) throws Exception {
        List<ZJsonobjectEtAction> listeToSend2 = new ArrayList<>();

        for (JSONObject obj : listeToSend) {
            listeToSend2.add(new ZJsonobjectEtAction(obj, accesType));
        }
        // Every object is tagged with the same accesType, and a failure is not retried.
        final ToSend toSend;
        toSend = new ToSend(classeToGet, site, listeToSend2);
        toSend.init();
        return p100_send(toSend, Enms.DeuxFois.NON);
    }

    /**
     * appelle p600_upsertFromListeWithLog sans debug
     *
     * @param listeToSend la liste des messages a envoyer
     * @param log le Tblog rempli si la liste est non vide
     * @return le premier item de la liste de retour, si liste non vide, sinon null
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromListe(List<ZJsonobjectEtAction> listeToSend, Tblog log) throws Exception {
        return p600_upsertFromListeWithLog(listeToSend, log, Enms.Debug.NON);
    }

    /**
     * appelle p600_upsertFromOneAndLog pour un seul objet, sans debug
     *
     * @param toBeUpdated l'objet a envoyer
     * @param log le Tblog a remplir si la liste est non vide
     * @return le premier item de la liste de retour, si liste non vide, sinon null
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromOneAndLog(ZJsonobjectEtAction toBeUpdated, Tblog log) throws Exception {
        return p600_upsertFromOneAndLog(toBeUpdated, log, Enms.Debug.NON);
    }

    /**
     * appelle p600_upsertFromListeWithLog pour un seul objet, en specifiant le mode debug
     *
     * @param toBeUpdated l'objet a envoyer
     * @param log le Tblog a remplir si la liste est non vide
     * @param debug debug
     * @return le premier item de la liste de retour, si liste non vide, sinon null
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromOneAndLog(ZJsonobjectEtAction toBeUpdated, Tblog log, Enms.Debug debug) throws Exception {
        List<ZJsonobjectEtAction> liste = new ArrayList<>();
        liste.add(toBeUpdated);
        return p600_upsertFromListeWithLog(liste, log, debug);
    }

    /**
     * à appeler lorsqu'on veut inserer/updater une liste.<br>
     * appelle p100_send pour effectuer l'envoi, <br>
     * transmet le param log au ToSend si le param log n'est pas à null<br>
     * renvoie le premier item de la liste de retour
     *
     * @param listeToSend la liste des messages a envoyer
     * @param log le Tblog a remplir si la liste est non vide
     * @param debug debug
     * @return le premier item de la liste de retour, si liste non vide, sinon null
     * @throws Exception si erreur
     */
    public QueryResult p600_upsertFromListeWithLog(List<ZJsonobjectEtAction> listeToSend, Tblog log, Enms.Debug debug) throws Exception {
        ToSend toSend = new ToSend(listeToSend, site);
        // forceDebug turns debug on for every call, whatever the debug argument says.
        if ((debug == Enms.Debug.OUI) || forceDebug) {
            toSend.debug();
        }
        if (log != null) {
            toSend.setLog(log);
        }
        toSend.init();
        List<QueryResult> ret = p100_send(toSend, Enms.DeuxFois.NON);
        // Only the first result is returned; any further results are dropped.
        if (ret.isEmpty()) {
            return null;
        } else {
            return ret.get(0);
        }
    }

    /**
     * appelle p600_selectOne sans debug et sans repetition
     *
     * @param classeToGet la classe correspondant a l'element a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param <T> le type de retour
     * @return l'element recu du serveur, ou null si aucun
     * @throws Exception si erreur
     */
    public <T> T p600_selectOne(Class classeToGet, JSONObject jsonKey) throws Exception {
        return p600_selectOne(classeToGet, jsonKey, Enms.Debug.NON, Enms.DeuxFois.NON);
    }

    /**
     * appelle p600_selectOne avec la methode SELECT
     *
     * @param classeToGet la classe correspondant a l'element a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param debug debug
     * @param deux si on refait la requete dans le cas d'une erreur
     * @param <T> le type de retour
     * @return l'element recu du serveur, ou null si aucun
     * @throws Exception si erreur
     */
    public <T> T p600_selectOne(Class classeToGet, JSONObject jsonKey, Enms.Debug debug, Enms.DeuxFois deux) throws Exception {
        return p600_selectOne(Enms.AccesType.SELECT, classeToGet, jsonKey, debug, deux);
    }

    /**
     * appelle p600_selectOne sans debug et sans repetition
     *
     * @param maj la methode SQL (SELECT, UPDATE, etc)
     * @param classeToGet la classe correspondant a l'element a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param <T> le type de retour
     * @return l'element recu du serveur, ou null si aucun
     * @throws Exception si erreur
     */
    public <T> T p600_selectOne(Enms.AccesType maj, Class classeToGet, JSONObject jsonKey) throws Exception {
        return p600_selectOne(maj, classeToGet, jsonKey, Enms.Debug.NON, Enms.DeuxFois.NON);
    }

    /**
     * appelle p600_selectMultiple (le nombre d'elements en retour ne doit pas depasser 1)
     *
     * @param maj la methode SQL (SELECT, UPDATE, etc)
     * @param classeToGet la classe correspondant a l'element a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param debug debug
     * @param deux si on refait la requete dans le cas d'une erreur
     * @return l'element recu du serveur, ou null si aucun
     * @throws Exception si erreur, ou si plus d'un element est recu
     */
    public <T> T p600_selectOne(Enms.AccesType maj, Class classeToGet, JSONObject jsonKey, Enms.Debug debug, Enms.DeuxFois deux) throws Exception {
        List<T> ret = p600_selectMultiple(maj, classeToGet, jsonKey, debug, deux);
        // More than one row raises an error instead of keeping the first, so jsonKey must identify
        // at most one row.
        if (ret.size() > 1) {
            throw new Exception("plus d'un résultat");
        } else if (ret.isEmpty()) {
            return null;
        } else {
            return ret.get(0);
        }
    }

    /**
     * appelle p600_selectMultiple sans debug
     *
     * @param type la methode SQL (SELECT, UPDATE, etc)
     * @param classeToGet la classe correspondant a la liste a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param deux si une erreur se produit, recommencer deux fois
     * @param <T> le type de retour
     * @return la List<T> des elements recus du serveur
     * @throws Exception si erreur
     */
    public <T> List<T> p600_selectMultiple(Enms.AccesType type, Class classeToGet, JSONObject jsonKey, Enms.DeuxFois deux) throws Exception {
        return p600_selectMultiple(type, classeToGet, jsonKey, Enms.Debug.NON, deux);
    }

    /**
     * appelle p100_send pour l'envoi
     *
     * @param type la methode SQL (SELECT, UPDATE, etc)
     * @param classeToGet la classe correspondant a la liste a recevoir
     * @param jsonKey l'objet contenant les cles utilisees pour la reception
     * @param debug debug
     * @param deuxFois si ou non on doit repeter une deuxieme fois l'operation en cas d'exception
     * @param <T> le type de retour
     * @return la List<T> des elements recus du serveur
     * @throws Exception si erreur
     */
    public <T> List<T> p600_selectMultiple(Enms.AccesType type, Class classeToGet, JSONObject jsonKey, Enms.Debug debug, Enms.DeuxFois deuxFois) throws Exception {
        ToSend toSend = new ToSend(classeToGet, site, new ZJsonobjectEtAction(jsonKey, type));
        if ((debug == Enms.Debug.OUI) || forceDebug) {
            toSend.debug();
        }
        toSend.init();
        return p100_send(toSend, deuxFois);
    }

    /**
     * permet de juste sauver des fichiers sur le serveur
     *
     * @param fileNames la liste des fichiers a envoyer
     * @throws Exception si erreur
     */
    public void p100_storeFile(List<File> fileNames) throws Exception {
        // A null sujet makes the multipart builder skip subject, recipients and body, so only the
        // files and the listeFiles part are posted. fileNames must not be null.
        p100_sendMail(null, null, null, fileNames);
    }

    private <T> List<T> p100_send(ToSend jsonToSend, Enms.DeuxFois deux) throws Exception {
        return p100_sendDeTout(Enms.TypeEnvoi.REQUETE, jsonToSend, null, null, null, null, deux);
    }

    /**
     * permet d'envoyer un mail avec pièces jointes
     *
     * @param sujet le sujet a envoyer
     * @param contenu le contenu (body) a envoyer
     * @param destinataires les destinataires
     * @param fileNames la liste des fichiers a envoyer
     * @param <T> le type de retour
     * @throws Exception si erreur
     */
    public <T> void p100_sendMail(String sujet, String contenu, List<String> destinataires, List<File> fileNames) throws Exception {
        p100_sendDeTout(Enms.TypeEnvoi.MAIL, null, sujet, contenu, destinataires, fileNames, Enms.DeuxFois.NON);
    }

    /**
     * teste si Exception : recommence l'execution deux fois si souhaité
     *
     * @param typEnvoi le type d'envoi (mail, requete)
     * @param jsonToSend l'objet a envoyer
     * @param destinataires les destinataires
     * @param fileNames les fichiers a envoyer
     * @param deuxFois recommencer deux fois ?
     * @param contenu le contenu du message
     * @param sujet le sujet
     * @param <T> le type de retour
     * @throws Exception si erreur
     */
    private <T> List<T> p100_sendDeTout(Enms.TypeEnvoi typEnvoi, ToSend jsonToSend, String sujet, String contenu, List<String> destinataires, List<File> fileNames, Enms.DeuxFois deuxFois) throws Exception {
        // At most two attempts. With DeuxFois.NON the first failure is rethrown with the
        // "recommencer - " prefix. With OUI the send is repeated once, and a second failure
        // propagates without that prefix.
        try {
            List<T> ret = p100_sendDeToutE(typEnvoi, jsonToSend, sujet, contenu, destinataires, fileNames);
            return ret;
        } catch (Exception e) {
            logger.info(e);
            if (deuxFois == Enms.DeuxFois.NON) {
                throw new Exception("recommencer - " + e.getMessage());
            } else {
                logger.info(" ");
                logger.info("! on recommence !");
                logger.info(" ");
                return p100_sendDeToutE(typEnvoi, jsonToSend, sujet, contenu, destinataires, fileNames);
            }
        }
    }

    /**
     * envoie et receptionne le message. Utilise p110_getCloseableHttpClient pour le client HTTP, <br>
     * et p200_interpreteRetour pour l'interpretation <br>
     * les donnees sont transmises par la methode POST, en JSON pour une requete, en multipart pour un mail <br>
     *
     * @param typEnvoi le type d'envoi (mail, requete)
     * @param jsonToSend l'objet a envoyer
     * @param destinataires les destinataires
     * @param fileNames les fichiers a envoyer
     * @param contenu le contenu du message
     * @param sujet le sujet
     * @param <T> le type de retour
     * @return la reponse du serveur
     * @throws Exception si erreur
     */
    private <T> List<T> p100_sendDeToutE(Enms.TypeEnvoi typEnvoi, ToSend jsonToSend, String sujet, String contenu, List<String> destinataires, List<File> fileNames) throws Exception {

        Chrono chrono = new Chrono();
        String url;
        String msgStart;
        // For MAIL jsonToSend is null, so getInfos is called only in the request branch.
        if (typEnvoi == Enms.TypeEnvoi.MAIL) {
            url = servicesStore;
            msgStart = "envoi mail";
        } else {
            url = service;
            msgStart = jsonToSend.getInfos();
        }
        chrono.startTime(msgStart);
        HttpPost httpPost = new HttpPost(url);
        // Every post carries the mac address and the OS name of the calling machine as headers.
        httpPost.addHeader(IDENT_MAJ, macadrs);
        httpPost.addHeader(IDENT2_MAJ, osName);
        if (typEnvoi == Enms.TypeEnvoi.MAIL) {
            MultipartEntityBuilder multipartEntity = p110_getMultipartEntityBuilder(sujet, contenu, destinataires, fileNames);
            httpPost.setEntity(multipartEntity.build());
        } else {
            StringEntity stringEntity = new StringEntity(jsonToSend.toString(), ContentType.create("application/json", "UTF-8"));
            httpPost.setEntity(stringEntity);
        }
        // The DbEnum timeout is in milliseconds: 150000 for LOCAL_IDEA, 25000 otherwise.
        httpPost.setConfig(getRequestConfig(db.getTimeOut()));
        try {

            CloseableHttpClient lHttpClient = p110_getCloseableHttpClient();
            CloseableHttpResponse response = lHttpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            // The body must be read and interpreted before consume. consume then releases the
            // connection so the cached client can reuse it.
            List<T> ret = p200_interpreteRetour(entity, jsonToSend);

            EntityUtils.consume(entity);
            response.close();

            String tt;
            if (typEnvoi == Enms.TypeEnvoi.REQUETE) {
                tt = jsonToSend.getInfos();
            } else {
                tt = "";
            }
            // Plain "HTTP/1.1 200 OK" is stripped, so only other status lines show up in the
            // duration log.
            chrono.afficheDuree(tt + response.getStatusLine().toString().replace("HTTP/1.1 200 OK", ""));

            return ret;

        } catch (Exception ex) {
            logger.info(ex);
            // The cause is logged just above. Only its message travels on, prefixed with the
            // DbEnum name.
            throw new Exception("exception p100_sdt() : " + db.name() + " " + ex.getMessage());
        }
    }

    /**
     * Each file becomes a part named after the file with dots and spaces removed, e.g. "my
     * report.pdf" gives "myreportpdf". listeFiles lists the same names, each followed by ';'. Two
     * names that differ only by dots or spaces give the same part name.
     */
    MultipartEntityBuilder p110_getMultipartEntityBuilder(String sujet, String contenu, List<String> destinataires,
            List<File> fileNames) throws Exception {
        MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
        multipartEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        StringBuilder listeFiles = new StringBuilder();

        // A single missing file aborts the whole send before any request is made.
        for (File fichier : fileNames) {
            if (!fichier.exists()) {
                throw new Exception("DbManager.sendMail() file not exists : " + fichier);
            }
            listeFiles.append(fichier.getName().replace(".", "").replace(" ", ""));
            listeFiles.append(";");
            multipartEntity.addPart(fichier.getName().replace(".", "").replace(" ", ""), new FileBody(fichier));
        }
        multipartEntity.addTextBody("listeFiles", listeFiles.toString());

        // When sujet is set, destinataires must be non-null. Recipients are joined as "a;b;" with
        // a trailing ';'.
        if (sujet != null) {
            multipartEntity.addTextBody("sujet", sujet, ContentType.APPLICATION_JSON);
            StringBuilder listeDests = new StringBuilder();
            for (String destinataire : destinataires) {
                listeDests.append(destinataire);
                listeDests.append(";");
            }
            multipartEntity.addTextBody("listeDests", listeDests.toString());
            multipartEntity.addTextBody("contenu", contenu);
        }
        return multipartEntity;
    }

    /**
     * The client is cached in httpClient and reused. It is built on first use, and again only when
     * db differs from the DbEnum of the previous call. oldDb is updated before that check is used.
     */
    private CloseableHttpClient p110_getCloseableHttpClient() {
        HttpHost proxy;
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        boolean refresh;
        refresh = !db.equals(oldDb);
        oldDb = db;

        if (sProxy != null) {
            if (db.getCode().contains("https")) {
                // For any host code containing "https", the proxy port is fixed at 8080 and
                // proxyPort is ignored. sProxyScheme is used in both branches.
                int proxyPort443 = 8080;
                proxy = new HttpHost(sProxy, proxyPort443, sProxyScheme);
                // Proxy credentials are set only when usr is non-null; pass is used as it stands.
                if (usr != null) {
                    credsProvider.setCredentials(new AuthScope(sProxy, proxyPort443), new UsernamePasswordCredentials(usr, pass));
                }
            } else {

                proxy = new HttpHost(sProxy, proxyPort, sProxyScheme);
                if (usr != null) {
                    credsProvider.setCredentials(new AuthScope(sProxy, proxyPort), new UsernamePasswordCredentials(usr, pass));
                }
            }
            DefaultProxyRoutePlanner routePlanner;
            routePlanner = new DefaultProxyRoutePlanner(proxy);

            // routePlanner and credsProvider are rebuilt on every call but used only when the
            // client is rebuilt.
            if (httpClient == null || refresh) {
                closeHttpClient();
                if (usr == null) {
                    httpClient = HttpClients.custom().setRoutePlanner(routePlanner).build();
                } else {
                    httpClient = HttpClients.custom().setRoutePlanner(routePlanner).setDefaultCredentialsProvider(credsProvider).build();
                }
            }
        } else if (httpClient == null || refresh) {
            closeHttpClient();
            httpClient = HttpClients.createDefault();
        }
        return httpClient;
    }

    private void closeHttpClient() {
        if (httpClient != null) {
            try {
                httpClient.close();
            } catch (IOException ex) {
                logger.info(ex);
            }
        }
    }

    /**
     * One value serves as both the pool lease timeout and the socket read timeout. The connect
     * timeout keeps the library default.
     */
    private RequestConfig getRequestConfig(int socketTimeout) {
        return RequestConfig.custom()
                .setConnectionRequestTimeout(socketTimeout)
                .setSocketTimeout(socketTimeout)
                .build();
    }

    /**
     * interprete la reponse du serveur <br>
     * alimente ret selon le cas.
     *
     * @param entity le stream HTTP du serveur depuis HttpPost
     * @param jsonToSend l'objet a envoyer
     * @param <T> le type de retour
     * @return la reponse du serveur
     * @throws Exception si erreur
     */
    public <T> List<T> p200_interpreteRetour(HttpEntity entity, ToSend jsonToSend) throws Exception {
        // Steps, in order: read the whole body as UTF-8, parse it, then throw on a positive cret.
        // Mail replies, where jsonToSend is null, therefore get the same error check before
        // returning null.
        List<T> lret = null;

        String sEntity;
        try {
            sEntity = EntityUtils.toString(entity, "UTF-8");
        } catch (Exception ex) {
            logger.info(ex);
            throw new Exception(ex.getMessage());
        }

        JSONObject jsonRetour;
        // json-simple returns null for unparseable text, which the next check reports. A valid
        // body whose top level is not an object fails the cast instead.
        jsonRetour = (JSONObject) JSONValue.parse(sEntity);
        if (jsonRetour == null) {
            throw new Exception("Exception l577 dans p200_interpreteRetour : entity:" + sEntity + " jsonToSend:" + jsonToSend);
        }
        final QueryResult err = new QueryResult(jsonRetour);
        logger.info("      ServerTime                  " + err.serverTime + "s");
        logger.info("      DbTime                      " + err.dbTime + "s");
        logger.info("      Nombre de requetes          " + err.requetesNb);
        if (err.cret > 0) {
            throw new Exception("p210_testErreur() " + err.cret + " " + err.msg);
        }

        if (jsonToSend == null) {
            return null;
        }

        // With a classeToGet, err.objet must be a JSONArray of rows. Without one, the QueryResult
        // itself is the single element, which is what the upsert methods return.
        switch (jsonToSend.getType()) {
            case muter:
            case manyFomListe:
                lret = new ArrayList<>();
                if (jsonToSend.classeToGet != null) {
                    JSONArray array = (JSONArray) err.objet;
                    lret = getListe(jsonToSend.classeToGet, array);
                } else {
                    lret.add((T) err);
                }
                logger.info("      Nombre de lignes            " + lret.size());
                break;
            default:
                break;
        }
        return lret;
    }
}
