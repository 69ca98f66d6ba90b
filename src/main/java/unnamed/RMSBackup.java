/*
 * Backs up every RMS record store of the MIDlet suite into one file and restores them from it,
 * with the file path taken from a text field on a single form. commandAction routes the form's
 * commands: backup calls store, restore calls restore, and each one quits the MIDlet on success or
 * shows the exception message in an alert over the form on failure. Both methods share the archive
 * layout: a header int, the store count, then for each store its UTF name, its next record ID and
 * one entry per ID from 1 upward. Each entry is either the ID, '+', the size and the bytes, or the
 * ID and '-'.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class RMSBackup extends MIDlet implements CommandListener {
    private Display display;
    private Form form;
    
    private Command
	commandExit=new Command("Выход",    Command.BACK, 0),
	    commandAbout=new Command("Читать",Command.ITEM, 0),
	    commandBackup=new Command("сохранить",Command.ITEM, 0),
	    commandRestore=new Command("восстановить",Command.ITEM, 0);
    
    private TextField archive;
    
    public RMSBackup() {
	display=Display.getDisplay(this);
	
	form=new Form("RMSBackup");
	form.addCommand(commandExit);
	form.addCommand(commandAbout);
	form.addCommand(commandBackup);
	form.addCommand(commandRestore);
	form.setCommandListener(this);
	
	archive=new TextField("Archive:", "/c:/other/"+
		getAppProperty("MIDlet-Name")+".rar", 255, TextField.ANY);
	form.append(archive);
    }
    
    public void startApp() {
	display.setCurrent(form);
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    private void quitApp() {
	destroyApp(false);
	notifyDestroyed();
    }
    
    /**
     * Commands are compared by identity with the fields above, so only these four instances are
     * acted on.
     */
    public void commandAction(Command c,Displayable d) {
	if (c==commandExit) {
	    quitApp();
	} else if (c==commandBackup) {
	    store();
	} else if (c==commandRestore) {
	    restore();
	} else if (c==commandAbout) {
	    Alert a=new Alert("Читать");
	    a.setTimeout(Alert.FOREVER);
	    a.setString("Восстановление всех параметров\r\n"+
		    "http://author.example\r\n"+
		    "28.03.2008\r\n"+
		    "\r\n"+
		    "\r\n"+
		    "сохранить параметры-(сохранить)\r\n"+
			    "\r\n"+
		     "\r\n"+
		    "восстановить параметры-(восстановить)\r\n"+
		    "\r\n");
	    
	    display.setCurrent(a, form);
	}
    }
    
    /**
     * Writes the archive layout described above and replaces any existing file at that path; the
     * file is complete only once dos is closed.
     */
    private void store() {
	FileConnection fc=null;
	DataOutputStream dos=null;
	RecordStore rs=null;
	try {
	    fc=(FileConnection)Connector.open("file://"+
		    archive.getString(), Connector.READ_WRITE);
	    // создаём файл или пересоздаём
	    if (fc.exists())
		fc.delete();
	    fc.create();
	    // открываем выходной байтный поток
	    dos=fc.openDataOutputStream();
	    // Header value that restore checks before it reads anything else.
	    dos.writeInt(0x524D5300);
	    
	    // массив всех хранилищ RMS
	    String[] names=RecordStore.listRecordStores();
	    // listRecordStores gives null when the suite has no stores, and that case is recorded as a
	    // count of zero.
	    if (names!=null) {
		dos.writeInt(names.length);
		for (int i=0;i<names.length;i++) {
		    // открываем i-й магазин записей
		    rs=RecordStore.openRecordStore(names[i],
			    false);
		    // записываем его имя
		    dos.writeUTF(rs.getName());
		    // количество записей
		    int nr=rs.getNextRecordID();
		    // The next record ID, not the number of live records, is stored so that every ID from
		    // 1 to nextID-1 gets an entry; a store holding records 1 and 3 with next ID 4 writes 1
		    // '+', 2 '-', 3 '+'.
		    dos.writeInt(nr);
		    for (int j=1;j<nr;j++) {
			try {
			    // getRecordSize throws for an ID whose record was deleted, which sends that ID to
			    // the '-' entry in the catch.
			    byte[] r=new byte[rs.getRecordSize(j)];
			    // читаем байты j-й записи
			    rs.getRecord(j, r, 0);
			    // номер записи
			    dos.writeInt(j);
			    // код + для существующей
			    dos.writeChar('+');
			    // размер записи
			    dos.writeInt(r.length);
			    // запись в байтовый поток
			    dos.write(r);
			} catch (Exception e) {
			    // для стёртой код -
			    dos.writeInt(j);
			    dos.writeChar('-');
			}
		    }
		    // Clearing rs after closing keeps the finally block from closing this store a second
		    // time.
		    rs.closeRecordStore();
		    rs=null;
		}
	    } else {
		dos.writeInt(0);
	    }
	    dos.close();
	    fc.close();
	    quitApp();
	} catch (Exception e) {
	    Alert a=new Alert("Exception:");
	    a.setTimeout(Alert.FOREVER);
	    a.setString(e.getMessage());
	    display.setCurrent(a, form);
	} finally {
	    // Whatever failed, the archive and the store being copied are not left open.
	    try {
		// On success these were already closed; any exception from closing them again is swallowed
		// by the empty catch.
		if (rs!=null)
		    rs.closeRecordStore();
		if (fc!=null)
		    fc.close();
		if (dos!=null)
		    dos.close();
	    } catch (Exception e) {}
	}
    }
    
    /**
     * Rebuilds each store from the archive, deleting an existing store of the same name first; a
     * file whose header does not match restores nothing but still closes and quits.
     */
    private void restore() {
	FileConnection fc=null;
	DataInputStream dis=null;
	RecordStore rs=null;
	try {
	    fc=(FileConnection)Connector.open("file://"+
		    archive.getString(), Connector.READ);
	    dis=fc.openDataInputStream();
	    if (dis.readInt()==0x524D5300) {
		int n=dis.readInt();
		for (int i=0;i<n;i++) {
		    String name=dis.readUTF();
		    // Deletion fails when no such store exists; the failure is ignored and the store is
		    // then created.
		    try {
			// попытка удаления RMS
			RecordStore.deleteRecordStore(name);
		    } catch (Exception e) {}
		    // создание нового RMS
		    rs=RecordStore.openRecordStore(name, true);
		    
		    // прочитаем номер последней записи
		    int nextID=dis.readInt();
		    for (int j=1;j<nextID;j++) {
			dis.readInt(); // чтение номера записи
			char c=dis.readChar(); // чтение кода записи
			// добавляем пустую запись и получаем её номер
			int nr=rs.addRecord(null, 0, 0);
			// An empty record is added for every ID, erased ones included, so the new store's IDs
			// advance in step with the archive's; for a '-' entry the placeholder is then deleted,
			// which leaves the same gap as before.
			if (c=='+') {
			    int rSize=dis.readInt();
			    // чтение размера записи
			    byte[] r=new byte[rSize];
			    // readFully waits for all rSize bytes and throws at end of file, so a truncated
			    // archive ends in the exception alert.
			    dis.readFully(r);
			    // заполняем запись текущим RMS
			    rs.setRecord(nr, r, 0, r.length);
			} else {
			    rs.deleteRecord(nr);
			}
		    }
		    rs.closeRecordStore();
		    rs=null;
		}
	    }
	    dis.close();
	    fc.close();
	    quitApp();
	} catch (Exception e) {
	    Alert a=new Alert("Exception:");
	    a.setTimeout(Alert.FOREVER);
	    a.setString(e.getMessage());
	    display.setCurrent(a, form);
	} finally {
	    // Whatever failed, the archive and the store being copied are not left open.
	    try {
		if (rs!=null)
		    rs.closeRecordStore();
		if (fc!=null)
		    fc.close();
		if (dis!=null)
		    dis.close();
	    } catch (Exception e) {}
	}
    }
}
