package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.Person;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one pair is filled, chosen by the constructor. The list pair or the single pair stays null.
 */
public class EpgDataResult {
	private List<AlbumInfo2> albumInfoList;
	private AlbumInfo2 albumInfo;
	private List<EPGData> epgDataList;
	private EPGData epgData;

	public EpgDataResult(List<EPGData> data) {
		epgDataList = data;
		// A null list throws NullPointerException inside convertList.
		albumInfoList = convertList(epgDataList);
	}
	
	public EpgDataResult(EPGData data) {
		epgData = data;
		albumInfo = convertEpgData(epgData);
	}

	public AlbumInfo2 getAlbumInfo()
	{
		return albumInfo;
	}
	
	private List<AlbumInfo2> convertList(List<EPGData> list){
		List<AlbumInfo2> dest = new ArrayList<AlbumInfo2>();
		
		for(EPGData data : list){
			dest.add(convertEpgData(data));
		}
		
		return dest;
	}
	
	public static AlbumInfo2 convertEpgData(EPGData data){
		LogUtils.d("EPGDataResult", "data to String data@ ");
		// data.tag and data.cast must be non-null, because the steps below use them without
		// checks.
		Album album = data.toAlbum();
		album.desc = data.desc;
		album.focus = data.focus;
		album.superId = data.superId;
		album.tag = extractValues(data.tag);

		Cast cast = new Cast();
		// Each role becomes comma-separated names. Ids are built only for director, guest, host
		// and main actor.
		cast.actor = joinNames(data.cast.actor);
		cast.directorIds = joinIds(data.cast.director);
		cast.director = joinNames(data.cast.director);
		cast.composer = joinNames(data.cast.composer);
		cast.actor = joinNames(data.cast.actor);
		cast.dubber = joinNames(data.cast.dubber);
		cast.guest = joinNames(data.cast.guest);
		cast.guestIds = joinIds(data.cast.guest);
		cast.host = joinNames(data.cast.host);
		cast.hostIds = joinIds(data.cast.host);
		cast.mainActor = joinNames(data.cast.mainActor);
		cast.mainActorIds = joinIds(data.cast.mainActor);
		cast.maker = joinNames(data.cast.maker);
		cast.producer = joinNames(data.cast.producer);
		cast.songWriter = joinNames(data.cast.songWriter);
		cast.star = joinNames(data.cast.star);
		cast.writer = joinNames(data.cast.writer);
		album.cast = cast;
		
		album.pCount = String.valueOf(data.pCount);
		album.time = data.publishTime;
		album.tvsets = data.total;
		album.tvCount = data.count;
		
		AlbumInfo2 albumInfo = new AlbumInfo2(album);
		albumInfo.hot = data.hot;
		albumInfo.hotSwitch = data.hotSwitch;
		return albumInfo;
	}
	
	/**
	 * Joins each person's n with commas and no spaces. For example, A and B give "A,B", and a null
	 * or empty list gives "".
	 */
	private static String joinNames(List<Person> persons){
		StringBuffer sb = new StringBuffer("");
		
		if(persons != null && persons.size() > 0){
			for(int i = 0; i < persons.size(); i++){
				sb.append(persons.get(i).n);
				if(i < persons.size() - 1) sb.append(",");
			}
		}
		
		return sb.toString();
	}
	
	private static String joinIds(List<Person> persons){
		StringBuffer sb = new StringBuffer("");
		
		if(persons != null && persons.size() > 0){
			for(int i = 0; i < persons.size(); i++){
				sb.append(persons.get(i).id);
				if(i < persons.size() - 1) sb.append(",");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Keeps the part after "_" of each comma-separated entry. For example, "1_Drama,2_Comedy"
	 * gives "Drama,Comedy". An entry with no "_" or more than one is dropped.
	 */
	private static String extractValues(String data) {
		StringBuffer sb = new StringBuffer("");

		String[] keyAndValues = data.split(",");
		if(keyAndValues != null && keyAndValues.length > 0){
			for(int i = 0; i < keyAndValues.length; i++){
				String[] keyAndValue = keyAndValues[i].split("_");
				
				if(keyAndValue != null && keyAndValue.length == 2){
					sb.append(keyAndValue[1]);
					
					if(i < keyAndValues.length - 1){
						sb.append(",");
					}
				}
			}
		}

		return sb.toString();
	}
	

	public List<AlbumInfo2> getAlbumInfoList() {
		return albumInfoList;
	}
}
